/*
 * Row model for a multi-type list. getItemType returns itemLocation, so the adapter picks the row
 * layout from that field. The other fields hold what the row shows: a unit name or title image, or
 * a pair of course entries arranged according to innerType, plus the currently unlocked unit.
 * itemLocation must be set to one of the item_type constants before the item reaches the adapter,
 * because its default of 0 matches none of them.
 */
package com.braravik.kids.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeTestItem implements MultiItemEntity {
    /**
     * Gives itemLocation, not innerType; innerType only decides how topItem and bottomItem are
     * arranged inside a row.
     */
    @Override
    public int getItemType() {
        return itemLocation;
    }

    private String unitTitleUrl;
    private String unitName;//单元模块名称
    /**
     * Only 1 to 3 have meaning, per the innerType constants below; an unset value reads as 0.
     */
    private int innerType;//单元内拼接类型1:topLeft+bottomRight;2:topRight+bottomLeft;3:topRight+bottomRight


    /**
     * Both course entries stay null until set, so code that binds a row must handle rows that
     * never set them.
     */
    private ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean topItem;
    private ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean bottomItem;
    public static final int innerType1 = 1;
    public static final int innerType2 = 2;
    public static final int innerType3 = 3;

    /**
     * Values for itemLocation, and so for the adapter's view type. Types 3 through 8 carry no
     * description here, so their meaning lies with whatever code registers layouts for them.
     */
    public static final int item_type_1 = 1;//单元名称
    public static final int item_type_2 = 2;//单元图片标题

    public static final int item_type_3 = 3;

    public static final int item_type_4 = 4;
    public static final int item_type_5 = 5;
    public static final int item_type_6 = 6;
    public static final int item_type_7 = 7;
    public static final int item_type_8 = 8;

    public String getUnitTitleUrl() {
        return unitTitleUrl;
    }

    public void setUnitTitleUrl(String unitTitleUrl) {
        this.unitTitleUrl = unitTitleUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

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

    public int getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(int itemLocation) {
        this.itemLocation = itemLocation;
    }

    private int itemLocation;//item 单元

    @Override
    public String toString() {
        // Includes currentUnit, which is declared at the bottom of the class.
        return "HomeTestItem{" +
                "unitTitleUrl='" + unitTitleUrl + '\'' +
                ", unitName='" + unitName + '\'' +
                ", innerType=" + innerType +
                ", topItem=" + topItem +
                ", bottomItem=" + bottomItem +
                ", itemLocation=" + itemLocation +
                ", currentUnit=" + currentUnit +
                '}';
    }

    public int getCurrentUnit() {
        return currentUnit;
    }

    public void setCurrentUnit(int currentUnit) {
        this.currentUnit = currentUnit;
    }

    /**
     * Reads as 0 until a caller sets it.
     */
    private int currentUnit;//当前解锁单元
}
