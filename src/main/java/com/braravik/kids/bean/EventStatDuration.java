/*
 * Body for reporting how long a user sub-course was studied; it has setters only and no getters.
 */
package com.braravik.kids.bean;

/**
 * Study time of one user sub-course in milliseconds; timeType tells what was timed.
 */
public class EventStatDuration {
    /**
     * Stays 0 if setTime is never called.
     */
    private long time;
    private String timeType;
    private String userSubCourseId;

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }
}
