/*
 * Groups one SubCourseBean parent subsection with a list of child subsections. Both references are
 * stored as set, with no copying and no check that the children belong to that parent.
 */
package com.braravik.kids.bean;

import java.util.List;

public class CourseBean {
    private SubCourseBean.ReturnObjectBean.SubsectionParentListBean parentBean;
    private List<SubCourseBean.ReturnObjectBean.SubsectionListBean> childBeanList;

    public SubCourseBean.ReturnObjectBean.SubsectionParentListBean getParentBean() {
        return parentBean;
    }

    public void setParentBean(SubCourseBean.ReturnObjectBean.SubsectionParentListBean parentBean) {
        this.parentBean = parentBean;
    }

    /**
     * Returns the list reference itself, or null if it was never set.
     */
    public List<SubCourseBean.ReturnObjectBean.SubsectionListBean> getChildBeanList() {
        return childBeanList;
    }

    public void setChildBeanList(List<SubCourseBean.ReturnObjectBean.SubsectionListBean> childBeanList) {
        this.childBeanList = childBeanList;
    }
}
