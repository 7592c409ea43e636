/*
 * Models rows for a multi-item list adapter from the imported library. The adapter calls
 * getItemType to choose a layout: UIBean returns itemStyle and Inner returns innerType. Each
 * UIBean can carry a list of Inner rows, each with its own type.
 */
package com.braravik.kids.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UIBean implements MultiItemEntity {

    public static final int type1 = 1;
    public static final int type2 = 2;


    private List<Inner> mInners;

    public List<Inner> getInners() {
        return mInners;
    }

    public void setInners(List<Inner> inners) {
        mInners = inners;
    }

    public int getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    /**
     * Public and also exposed through getItemStyle and setItemStyle. It starts at 0, which matches
     * neither type1 nor type2 until it is set.
     */
    public int itemStyle;

    @Override
    public int getItemType() {
        return itemStyle;
    }




    public static class Inner implements MultiItemEntity{

        public static final int type1 = 1;
        public static final int type2 = 2;


        /**
         * This is the only constructor, so every Inner gets its type from here. For example, new
         * Inner(Inner.type2) reports 2 from getItemType.
         */
        public Inner(int innerType) {
            this.innerType = innerType;
        }

        private int  innerType = 1;


        public int getInnerType() {
            return innerType;
        }

        public void setInnerType(int innerType) {
            this.innerType = innerType;
        }

        @Override
        public int getItemType() {
            return innerType;
        }
    }
}
