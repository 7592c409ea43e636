/*
 * Event record that callers fill through setters. It has no getters, so its values are reachable
 * only through reflection, for example by a JSON serializer. Each setter stores its argument as
 * given, and nothing ties one field to another.
 */
package com.braravik.kids.bean;

/**
 * One reported app event: who, on which device and course, the event id and name, and the custom
 * slots cus1-cus9 and cus18. All are text.
 */
public class KidsEvent {
    /**
     * Every field is a String, numeric ids included, so callers convert before setting; any field
     * that is never set stays null.
     */
    private String userId;
    private String device;
    private String version;
    private String userType;
    private String sessionId;
    /**
     * beginDate is plain text; this class enforces no date format, so the caller decides it.
     */
    private String beginDate;
    private String eventId;
    private String eventName;
    private String courseId;
    private String subCourseId;
    private String userSubCourseId;
    private String teachPlatformId;
    private String courseType;
    /**
     * The generic slots cus1 to cus9 and cus18 have no fixed meaning here; what each one holds is
     * decided by whoever sets it, and there are no fields for slots 10 to 17.
     */
    private String cus1;
    private String cus2;
    private String cus3;
    private String cus4;
    private String cus5;
    private String cus6;
    private String cus7;
    private String cus8;
    private String cus9;
    private String cus18;

    /**
     * Setters only assign, with no validation or trimming, so empty strings and nulls pass through
     * unchanged.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setSubCourseId(String subCourseId) {
        this.subCourseId = subCourseId;
    }

    public void setUserSubCourseId(String userSubCourseId) {
        this.userSubCourseId = userSubCourseId;
    }

    public void setTeachPlatformId(String teachPlatformId) {
        this.teachPlatformId = teachPlatformId;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setCus1(String cus1) {
        this.cus1 = cus1;
    }

    public void setCus2(String cus2) {
        this.cus2 = cus2;
    }

    public void setCus3(String cus3) {
        this.cus3 = cus3;
    }

    public void setCus4(String cus4) {
        this.cus4 = cus4;
    }

    public void setCus5(String cus5) {
        this.cus5 = cus5;
    }

    public void setCus6(String cus6) {
        this.cus6 = cus6;
    }

    public void setCus7(String cus7) {
        this.cus7 = cus7;
    }

    public void setCus8(String cus8) {
        this.cus8 = cus8;
    }

    public void setCus9(String cus9) {
        this.cus9 = cus9;
    }

    public void setCus18(String cus18) {
        this.cus18 = cus18;
    }
}
