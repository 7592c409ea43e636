/*
 * A multi-item list entry that pairs a home-unit course bean with a list of ItemUnitBean children.
 * getItemType reports itemStyle so the adapter can pick a layout for the entry.
 */
package com.braravik.kids.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UnitItem implements MultiItemEntity {

    public static final int type1 = 1;
    public static final int type2 = 2;


    /**
     * Starts as type2, so an entry reports 2 unless a caller assigns type1 directly to this public
     * field.
     */
    public int itemStyle = type2;

    @Override
    public int getItemType() {
        return itemStyle;
    }


    private List<ItemUnitBean> innerList;


    private ResHomeUnit.HomeInfo.CourseInfoListBean  itemBean;

    public List<ItemUnitBean> getInnerList() {
        return innerList;
    }

    public void setInnerList(List<ItemUnitBean> innerList) {
        this.innerList = innerList;
    }

    public ResHomeUnit.HomeInfo.CourseInfoListBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(ResHomeUnit.HomeInfo.CourseInfoListBean itemBean) {
        this.itemBean = itemBean;
    }

    /**
     * Prints only innerList and itemBean; itemStyle is left out.
     */
    @Override
    public String toString() {
        return "UnitItem{" +
                "innerList=" + innerList +
                ", itemBean=" + itemBean +
                '}';
    }
}
