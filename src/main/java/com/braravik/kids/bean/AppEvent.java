/*
 * Mutable holder for one behaviour event, with eighteen fields that are all Strings except the
 * boolean isFormalStudent. Values go in through setters and come out through getters or toString.
 * Nothing is validated or computed: each getter returns exactly what the matching setter stored.
 * Unset String fields stay null, except productionType, which starts as "lk".
 */
package com.braravik.kids.bean;

public class AppEvent {
    private String userId;//用户id
    private String largeType;//大行为类型
    private String smallType;//小行为类型
    /**
     * A separate field from courseId and subCourseId below; setting any one of the three never
     * changes the others.
     */
    private String usersubCourseId;//上课课程id
    /**
     * Held as a plain String, so no time unit or format is enforced; the text a caller sets is
     * stored and printed unchanged.
     */
    private String timeOfUse;
    private String teachPlatformId;//当前课程平台id
    private String videoType;
    private String behaviorName;
    private String behaviorSecondName;
    private String behaviorLink;
    private String studentAnswer;//当前题目答题学生作答

    /**
     * These accessors read courseId and subCourseId, which are declared further down the class;
     * Java allows a method to use a field declared after it.
     */
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public void setSubCourseId(String subCourseId) {
        this.subCourseId = subCourseId;
    }

    /**
     * Lists all eighteen fields in a fixed order, wrapping String values in single quotes. A null
     * prints as the text null, so an unset userId shows as userId='null', while isFormalStudent
     * appears bare, e.g. isFormalStudent=false.
     */
    @Override
    public String toString() {
        return "AppEvent{" +
                "userId='" + userId + '\'' +
                ", largeType='" + largeType + '\'' +
                ", smallType='" + smallType + '\'' +
                ", usersubCourseId='" + usersubCourseId + '\'' +
                ", timeOfUse='" + timeOfUse + '\'' +
                ", teachPlatformId='" + teachPlatformId + '\'' +
                ", videoType='" + videoType + '\'' +
                ", behaviorName='" + behaviorName + '\'' +
                ", behaviorSecondName='" + behaviorSecondName + '\'' +
                ", behaviorLink='" + behaviorLink + '\'' +
                ", studentAnswer='" + studentAnswer + '\'' +
                ", isCorrect='" + isCorrect + '\'' +
                ", remark='" + remark + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", productionType='" + productionType + '\'' +
                ", isFormalStudent=" + isFormalStudent +
                ", courseId='" + courseId + '\'' +
                ", subCourseId='" + subCourseId + '\'' +
                '}';
    }

    /**
     * The getter uses the isX form and the setter drops the "is", so bean-introspection tools see
     * a property named formalStudent, not isFormalStudent.
     */
    public boolean isFormalStudent() {
        return isFormalStudent;
    }

    public void setFormalStudent(boolean formalStudent) {
        isFormalStudent = formalStudent;
    }

    /**
     * A String rather than a boolean, so it can be null or any text the caller chooses;
     * getIsCorrect hands it back unchanged.
     */
    private String isCorrect;//当前题目是否作答正确
    private String remark;
    private String courseId;//课程id
    private String subCourseId;//子课程id
    private String extInfo;//扩展字段
    /**
     * The default only applies to a newly built object; setProductionType(null) replaces it, after
     * which toString shows productionType='null'.
     */
    private String productionType = "lk";//产品类型，默认 lk
    /**
     * A primitive boolean, so it starts as false and can never be null; an event whose sender
     * never calls setFormalStudent reports false.
     */
    private boolean isFormalStudent;//是否为正式学员

    public String getProductionType() {
        return productionType;
    }

    public void setProductionType(String productionType) {
        this.productionType = productionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLargeType() {
        return largeType;
    }

    public void setLargeType(String largeType) {
        this.largeType = largeType;
    }

    public String getSmallType() {
        return smallType;
    }

    public void setSmallType(String smallType) {
        this.smallType = smallType;
    }

    public String getUsersubCourseId() {
        return usersubCourseId;
    }

    public void setUsersubCourseId(String usersubCourseId) {
        this.usersubCourseId = usersubCourseId;
    }

    public String getTimeOfUse() {
        return timeOfUse;
    }

    public void setTimeOfUse(String timeOfUse) {
        this.timeOfUse = timeOfUse;
    }

    public String getTeachPlatformId() {
        return teachPlatformId;
    }

    public void setTeachPlatformId(String teachPlatformId) {
        this.teachPlatformId = teachPlatformId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getBehaviorName() {
        return behaviorName;
    }

    public void setBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }

    public String getBehaviorSecondName() {
        return behaviorSecondName;
    }

    public void setBehaviorSecondName(String behaviorSecondName) {
        this.behaviorSecondName = behaviorSecondName;
    }

    public String getBehaviorLink() {
        return behaviorLink;
    }

    public void setBehaviorLink(String behaviorLink) {
        this.behaviorLink = behaviorLink;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Stored as a single String; any structure inside it is not parsed or checked by this class.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
