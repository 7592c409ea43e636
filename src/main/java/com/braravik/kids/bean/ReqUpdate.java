/*
 * Progress payload for one sub-course: play times and step positions for a base part and an
 * extended part. Every field is a String with no default.
 */
package com.braravik.kids.bean;

public class ReqUpdate {
    private String userSubCourseId;
    /**
     * Values are Strings, so callers convert numbers themselves; unset fields stay null.
     */
    private String baseVideoPlayTime;
    private String extendVideoPlayTime;
    /**
     * Base and expand each have a current step and a max step; nothing here checks that the
     * current step does not exceed the max.
     */
    private String baseStepSequence;
    private String baseMaxStepSequence;
    private String expandStepSequence;
    private String expandMaxStepSequence;

    public String getUserSubCourseId() {
        return userSubCourseId;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }

    public String getBaseVideoPlayTime() {
        return baseVideoPlayTime;
    }

    public void setBaseVideoPlayTime(String baseVideoPlayTime) {
        this.baseVideoPlayTime = baseVideoPlayTime;
    }

    public String getExtendVideoPlayTime() {
        return extendVideoPlayTime;
    }

    public void setExtendVideoPlayTime(String extendVideoPlayTime) {
        this.extendVideoPlayTime = extendVideoPlayTime;
    }

    public String getBaseStepSequence() {
        return baseStepSequence;
    }

    public void setBaseStepSequence(String baseStepSequence) {
        this.baseStepSequence = baseStepSequence;
    }

    public String getBaseMaxStepSequence() {
        return baseMaxStepSequence;
    }

    public void setBaseMaxStepSequence(String baseMaxStepSequence) {
        this.baseMaxStepSequence = baseMaxStepSequence;
    }

    public String getExpandStepSequence() {
        return expandStepSequence;
    }

    public void setExpandStepSequence(String expandStepSequence) {
        this.expandStepSequence = expandStepSequence;
    }

    public String getExpandMaxStepSequence() {
        return expandMaxStepSequence;
    }

    public void setExpandMaxStepSequence(String expandMaxStepSequence) {
        this.expandMaxStepSequence = expandMaxStepSequence;
    }
}
