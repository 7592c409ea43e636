/*
 * Request payload naming a sub-course and the status change to apply. operType and subCourseStatus
 * both come preset, so in the default case a caller only needs to set userSubCourseId.
 */
package com.braravik.kids.bean;

public class ReqSubCourseStatus {
    private String userSubCourseId;
    /**
     * Defaults are "jobWork" and "finishedLearning"; set both before use to report anything else.
     */
    private String operType="jobWork";
    private String subCourseStatus="finishedLearning";

    public String getUserSubCourseId() {
        return userSubCourseId;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getSubCourseStatus() {
        return subCourseStatus;
    }

    public void setSubCourseStatus(String subCourseStatus) {
        this.subCourseStatus = subCourseStatus;
    }
}
