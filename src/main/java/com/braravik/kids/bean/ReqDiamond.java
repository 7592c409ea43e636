/*
 * Request body that links an answer level to one interaction (onlyCode) and one user sub-course;
 * only level can be read back.
 */
package com.braravik.kids.bean;

/**
 * Request body of the mini-interaction diamond check: level 1-3 by answer time.
 */
public class ReqDiamond {
    /**
     * There is no range check: setLevel stores any int, so keeping it within 1-3 is the caller's
     * job.
     */
    private int level;
    private String onlyCode;
    private String userSubCourseId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }
}
