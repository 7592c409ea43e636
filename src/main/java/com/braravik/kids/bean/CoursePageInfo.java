/*
 * Keeps the lesson's current page in an Integer, so "not yet set" (null) stays distinct from page
 * 0.
 */
package com.braravik.kids.bean;

/**
 * The page the lesson shows: 0 the video, 1 the web interaction; null until set.
 */
public class CoursePageInfo {

    private Integer currentPage;

    public Integer getCurrentPage() {
        return currentPage;
    }

    /**
     * Takes an int, so once a page is set the value can never go back to null.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String toString() {
        return "CoursePageInfo{currentPage=" + currentPage + "}";
    }
}
