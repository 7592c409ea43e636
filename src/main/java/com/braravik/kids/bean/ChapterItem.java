/*
 * Pairs one SubCourseBean subsection entry with a list of Integer step values, keeping both
 * references exactly as given and printing them through toString.
 */
package com.braravik.kids.bean;

import java.util.List;

public class ChapterItem {
    private SubCourseBean.ReturnObjectBean.SubsectionListBean item;
    /**
     * Nothing ties this list to item, and either may be null; toString then prints stepList=null.
     */
    private List<Integer> stepList;

    public SubCourseBean.ReturnObjectBean.SubsectionListBean getItem() {
        return item;
    }

    public void setItem(SubCourseBean.ReturnObjectBean.SubsectionListBean item) {
        this.item = item;
    }

    public List<Integer> getStepList() {
        return stepList;
    }

    public void setStepList(List<Integer> stepList) {
        this.stepList = stepList;
    }

    @Override
    public String toString() {
        return "ChapterItem{" +
                "item=" + item +
                ", stepList=" + stepList +
                '}';
    }
}
