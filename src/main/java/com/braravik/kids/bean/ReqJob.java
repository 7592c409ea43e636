/*
 * Request payload holding a sub-course id, a work type and a job rank, all as strings.
 */
package com.braravik.kids.bean;

public class ReqJob {
    private String userSubCourseId;
    /**
     * Defaults to "lkWork", so only callers that need a different work type have to set it.
     */
    private String mathWorkType="lkWork";
    private String jobRank;

    public String getUserSubCourseId() {
        return userSubCourseId;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }

    public String getMathWorkType() {
        return mathWorkType;
    }

    public void setMathWorkType(String mathWorkType) {
        this.mathWorkType = mathWorkType;
    }

    public String getJobRank() {
        return jobRank;
    }

    public void setJobRank(String jobRank) {
        this.jobRank = jobRank;
    }
}
