/*
 * List entry holding two course entries, topItem and bottomItem, arranged according to innerType.
 * getItemType returns innerType, so the same number that picks the arrangement also picks the
 * layout used by the multi-type adapter.
 */
package com.braravik.kids.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemUnitBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return innerType;
    }

    /**
     * Meaningful values are 1 to 3, matching the constants below; leaving it at 0 yields a view
     * type that none of them covers.
     */
    private int innerType;//单元内拼接类型1:topLeft+bottomRight;2:topRight+bottomLeft;3:topRight+bottomRight
    private ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean topItem;
    private ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean bottomItem;
    public static final int innerType1 = 1;
    public static final int innerType2 = 2;
    public static final int innerType3 = 3;

    public ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean getTopItem() {
        return topItem;
    }

    public void setTopItem(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean topItem) {
        this.topItem = topItem;
    }

    public ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean getBottomItem() {
        return bottomItem;
    }

    public void setBottomItem(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean bottomItem) {
        this.bottomItem = bottomItem;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    @Override
    public String toString() {
        return "ItemUnitBean{" +
                "innerType=" + innerType +
                ", topItem=" + topItem +
                ", bottomItem=" + bottomItem +
                '}';
    }
}
