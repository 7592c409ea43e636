/*
 * Request payload of strings. integralType is meant to be one of the five constants, alongside the
 * sub-course id, a remark preset to "base", and the optional onlyCode, level and errorCount.
 */
package com.braravik.kids.bean;

public class ReqMiniDiamond {

    /**
     * Permitted integralType values. The field holds the raw string, so the exact spelling of each
     * literal matters.
     */
    public static final String integralType_goToClassAward = "goToClassAward";
    public static final String integralType_clickDoHomeWorkAward = "clickDoHomeWorkAward";
    public static final String integralType_interactionAward = "interactionAward";
    public static final String integralType_practiceAward = "practiceAward";
    public static final String integralType_smallInteractionAward = "smallInteractionAward";


    private String integralType;
    private String userSubCourseId;
    /**
     * Preset to "base"; callers overwrite it only when they need a different remark.
     */
    private String remark="base";

    public String getIntegralType() {
        return integralType;
    }

    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    public String getUserSubCourseId() {
        return userSubCourseId;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    private String onlyCode;
    private String level;
    /**
     * Stored as a String, so a numeric count must be converted by the caller.
     */
    private String errorCount;
}
