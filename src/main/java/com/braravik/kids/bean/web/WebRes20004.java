/*
 * Response message made of a String protocol and a DataBean that groups course, video, timestamp,
 * version and status values, each in a private field with a plain getter and setter that neither
 * checks nor derives anything. Unlike the request and message classes, protocol has no
 * initializer, so it is null until set. DataBean mixes int, boolean, String and Object fields.
 * Several values that are int here are Strings in WebReq100002's PlatFormDataBean, so moving data
 * between the two needs explicit conversion.
 */
package com.braravik.kids.bean.web;

public class WebRes20004 {

    /**
     * Typed String, while the other message classes keep protocol as an int; compare it with
     * equals and allow for null before setProtocol runs.
     */
    private String protocol;
    private DataBean data;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Unset int fields read as 0, so a missing subCourseId cannot be told apart from a real 0;
         * the same holds for courseId, teachPlatformId, userSubCourseId, num, id and the play-time
         * and version ints below.
         */
        private int subCourseId;
        private int courseId;
        private String courseType;
        /**
         * An int here but a String in WebReq100002's PlatFormDataBean, so copying it across takes
         * String.valueOf; for example, 3 becomes "3". teachPlatformId and userSubCourseId need the
         * same conversion.
         */
        private int subCourseSequences;
        private String subCourseName;
        /**
         * Timestamps come in two types: this one, courseStartTimestamp and courseEndTimestamp are
         * Strings, while editTimestamp, createTimestamp, planEndTimestamp and
         * actualAttendTimestamp are Object; nothing here converts between them or parses any of
         * them.
         */
        private String attendStartTimestamp;
        private String describe;
        /**
         * Object fields, here and in gradeType, versionNumber, planEndTimestamp, expandUuid,
         * expandVideoUuid, actualAttendTimestamp and qrCode, accept any value, and their getters
         * return it uncast, so a caller must check the runtime type with instanceof before casting
         * or a ClassCastException follows.
         */
        private Object editTimestamp;
        private Object createTimestamp;
        private Object gradeType;
        private Object versionNumber;
        private int teachPlatformId;
        private String subCourseStatus;
        private String expandSubCourseStatus;
        private String courseStartTimestamp;
        private String courseEndTimestamp;
        private Object planEndTimestamp;
        private int userSubCourseId;
        /**
         * tpUuid and jobUuid are Strings both here and in WebReq100002's PlatFormDataBean, so they
         * can be passed across without conversion.
         */
        private String tpUuid;
        private String jobUuid;
        private String htmlName;
        /**
         * Fields ending in Jsonb hold raw text that this class never parses; they start null,
         * unlike stepJsonb in WebReq100002, which starts as "[]".
         */
        private String videoJsonb;
        private Object expandUuid;
        private Object expandVideoUuid;
        private String expandHtmlName;
        private String jobType;
        private String framedPictureJsonb;
        /**
         * Play times are plain ints that default to 0; the class gives them no unit and does no
         * arithmetic on them.
         */
        private int baseVideoPlayTime;
        private int extendVideoPlayTime;
        /**
         * scratchVersion and editorVersion are ints, separate from the Object-typed versionNumber
         * above; setting one never changes the others.
         */
        private int scratchVersion;
        private int editorVersion;
        private String expandJobType;
        private String status;
        /**
         * Named isBuy, so its accessors are isIsBuy() and setIsBuy(), and under JavaBeans naming
         * the property is isBuy, not buy. An unset value reads false, the same as an explicit
         * false.
         */
        private boolean isBuy;
        private Object actualAttendTimestamp;
        /**
         * A boolean, unlike subCourseStatus, expandSubCourseStatus and status, which are Strings
         * with no fixed set of values in this class.
         */
        private boolean appointmentStatus;
        private Object qrCode;
        private String courseTypeSc;
        /**
         * courseTypeSc, courseTag and courseType are independent Strings; none of them is derived
         * from another.
         */
        private String courseTag;
        private int num;
        private String alias;
        private int id;
        private String res;
        /**
         * Follows the same pattern as isBuy: its accessors are isIsLocked() and setIsLocked(), and
         * it defaults to false.
         */
        private boolean isLocked;

        public int getSubCourseId() {
            return subCourseId;
        }

        public void setSubCourseId(int subCourseId) {
            this.subCourseId = subCourseId;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public int getSubCourseSequences() {
            return subCourseSequences;
        }

        public void setSubCourseSequences(int subCourseSequences) {
            this.subCourseSequences = subCourseSequences;
        }

        public String getSubCourseName() {
            return subCourseName;
        }

        public void setSubCourseName(String subCourseName) {
            this.subCourseName = subCourseName;
        }

        public String getAttendStartTimestamp() {
            return attendStartTimestamp;
        }

        public void setAttendStartTimestamp(String attendStartTimestamp) {
            this.attendStartTimestamp = attendStartTimestamp;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public Object getEditTimestamp() {
            return editTimestamp;
        }

        public void setEditTimestamp(Object editTimestamp) {
            this.editTimestamp = editTimestamp;
        }

        public Object getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(Object createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public Object getGradeType() {
            return gradeType;
        }

        public void setGradeType(Object gradeType) {
            this.gradeType = gradeType;
        }

        public Object getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(Object versionNumber) {
            this.versionNumber = versionNumber;
        }

        public int getTeachPlatformId() {
            return teachPlatformId;
        }

        public void setTeachPlatformId(int teachPlatformId) {
            this.teachPlatformId = teachPlatformId;
        }

        public String getSubCourseStatus() {
            return subCourseStatus;
        }

        public void setSubCourseStatus(String subCourseStatus) {
            this.subCourseStatus = subCourseStatus;
        }

        public String getExpandSubCourseStatus() {
            return expandSubCourseStatus;
        }

        public void setExpandSubCourseStatus(String expandSubCourseStatus) {
            this.expandSubCourseStatus = expandSubCourseStatus;
        }

        public String getCourseStartTimestamp() {
            return courseStartTimestamp;
        }

        public void setCourseStartTimestamp(String courseStartTimestamp) {
            this.courseStartTimestamp = courseStartTimestamp;
        }

        public String getCourseEndTimestamp() {
            return courseEndTimestamp;
        }

        public void setCourseEndTimestamp(String courseEndTimestamp) {
            this.courseEndTimestamp = courseEndTimestamp;
        }

        public Object getPlanEndTimestamp() {
            return planEndTimestamp;
        }

        public void setPlanEndTimestamp(Object planEndTimestamp) {
            this.planEndTimestamp = planEndTimestamp;
        }

        public int getUserSubCourseId() {
            return userSubCourseId;
        }

        public void setUserSubCourseId(int userSubCourseId) {
            this.userSubCourseId = userSubCourseId;
        }

        public String getTpUuid() {
            return tpUuid;
        }

        public void setTpUuid(String tpUuid) {
            this.tpUuid = tpUuid;
        }

        public String getJobUuid() {
            return jobUuid;
        }

        public void setJobUuid(String jobUuid) {
            this.jobUuid = jobUuid;
        }

        public String getHtmlName() {
            return htmlName;
        }

        public void setHtmlName(String htmlName) {
            this.htmlName = htmlName;
        }

        public String getVideoJsonb() {
            return videoJsonb;
        }

        public void setVideoJsonb(String videoJsonb) {
            this.videoJsonb = videoJsonb;
        }

        public Object getExpandUuid() {
            return expandUuid;
        }

        public void setExpandUuid(Object expandUuid) {
            this.expandUuid = expandUuid;
        }

        public Object getExpandVideoUuid() {
            return expandVideoUuid;
        }

        public void setExpandVideoUuid(Object expandVideoUuid) {
            this.expandVideoUuid = expandVideoUuid;
        }

        public String getExpandHtmlName() {
            return expandHtmlName;
        }

        public void setExpandHtmlName(String expandHtmlName) {
            this.expandHtmlName = expandHtmlName;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public String getFramedPictureJsonb() {
            return framedPictureJsonb;
        }

        public void setFramedPictureJsonb(String framedPictureJsonb) {
            this.framedPictureJsonb = framedPictureJsonb;
        }

        public int getBaseVideoPlayTime() {
            return baseVideoPlayTime;
        }

        public void setBaseVideoPlayTime(int baseVideoPlayTime) {
            this.baseVideoPlayTime = baseVideoPlayTime;
        }

        public int getExtendVideoPlayTime() {
            return extendVideoPlayTime;
        }

        public void setExtendVideoPlayTime(int extendVideoPlayTime) {
            this.extendVideoPlayTime = extendVideoPlayTime;
        }

        public int getScratchVersion() {
            return scratchVersion;
        }

        public void setScratchVersion(int scratchVersion) {
            this.scratchVersion = scratchVersion;
        }

        public int getEditorVersion() {
            return editorVersion;
        }

        public void setEditorVersion(int editorVersion) {
            this.editorVersion = editorVersion;
        }

        public String getExpandJobType() {
            return expandJobType;
        }

        public void setExpandJobType(String expandJobType) {
            this.expandJobType = expandJobType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The doubled Is comes from adding the boolean prefix to the field name isBuy; renaming
         * this method changes the property name seen by code that finds accessors by
         * introspection.
         */
        public boolean isIsBuy() {
            return isBuy;
        }

        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public Object getActualAttendTimestamp() {
            return actualAttendTimestamp;
        }

        public void setActualAttendTimestamp(Object actualAttendTimestamp) {
            this.actualAttendTimestamp = actualAttendTimestamp;
        }

        public boolean isAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(boolean appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

        public Object getQrCode() {
            return qrCode;
        }

        public void setQrCode(Object qrCode) {
            this.qrCode = qrCode;
        }

        public String getCourseTypeSc() {
            return courseTypeSc;
        }

        public void setCourseTypeSc(String courseTypeSc) {
            this.courseTypeSc = courseTypeSc;
        }

        public String getCourseTag() {
            return courseTag;
        }

        public void setCourseTag(String courseTag) {
            this.courseTag = courseTag;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        /**
         * Returns false when setIsLocked was never called, so an unset flag reads the same as an
         * explicit false.
         */
        public boolean isIsLocked() {
            return isLocked;
        }

        public void setIsLocked(boolean isLocked) {
            this.isLocked = isLocked;
        }
    }
}
