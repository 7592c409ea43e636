/*
 * Pairs an int image resource id with a string item type. Build it empty and use the setters, or
 * in one step with the two-argument constructor.
 */
package com.braravik.kids.bean;

public class HomeItem {

    /**
     * Stored exactly as passed in; nothing here checks that it refers to an existing resource.
     */
    private int imageRes;
    private String itemType;

    public HomeItem() {

    }

    public HomeItem(int imageRes, String itemType) {
        this.imageRes = imageRes;
        this.itemType = itemType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
