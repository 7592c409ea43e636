/*
 * Response model whose payload type is ClzzObjectBean, nested three levels deep. ClzzObjectBean
 * holds a list of CourseInfoListBean, and each of those pairs an int index with a list of
 * InfoListBean entries. Every class is a plain getter and setter holder with no logic, so whatever
 * builds or fills them decides the contents. Fields typed Object or List<?> carry values of no
 * fixed type and must be checked before use, while primitive int and boolean fields read as 0 and
 * false when never set.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

/**
 * Adds no members of its own; everything it carries lives in the ClzzObjectBean payload chosen
 * through the generic argument.
 */
public class ClazzBean extends BaseResponse<ClazzBean.ClzzObjectBean> {

    /**
     * Top-level payload: a course list plus two values stored alongside it. hasRecordFlag and
     * userSubCourseId are not derived from the list, and nothing here keeps them consistent with
     * its entries.
     */
    public static class ClzzObjectBean {
        private List<CourseInfoListBean> courseInfoList;
        private boolean hasRecordFlag;
        /**
         * Has the same name and type as InfoListBean.userSubCourseId but is a separate field;
         * neither is computed from the other.
         */
        private int userSubCourseId;

        /**
         * The field name already starts with "has", so the getter becomes isHasRecordFlag, and
         * introspection-based tools see the property as hasRecordFlag.
         */
        public boolean isHasRecordFlag() {
            return hasRecordFlag;
        }

        public void setHasRecordFlag(boolean hasRecordFlag) {
            this.hasRecordFlag = hasRecordFlag;
        }

        public int getUserSubCourseId() {
            return userSubCourseId;
        }

        public void setUserSubCourseId(int userSubCourseId) {
            this.userSubCourseId = userSubCourseId;
        }

        /**
         * Returns the stored list reference itself rather than a copy, so a caller's changes to it
         * are seen by every other holder of this object; it is null until set.
         */
        public List<CourseInfoListBean> getCourseInfoList() {
            return courseInfoList;
        }

        public void setCourseInfoList(List<CourseInfoListBean> courseInfoList) {
            this.courseInfoList = courseInfoList;
        }

        /**
         * One group of entries tagged with an int index. The index is only stored: nothing sorts
         * infoList or checks index against the group's position in courseInfoList.
         */
        public static class CourseInfoListBean {
            /**
             * A primitive int, so an unset index reads as 0, which cannot be told apart from a
             * real index of 0.
             */
            private int index;
            private List<InfoListBean> infoList;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public List<InfoListBean> getInfoList() {
                return infoList;
            }

            public void setInfoList(List<InfoListBean> infoList) {
                this.infoList = infoList;
            }

            /**
             * Flat record for one entry, with its 54 fields declared in alphabetical order rather
             * than grouped by meaning. 24 of them are typed Object, 18 are String, 9 are int, 2
             * are boolean and one is a wildcard List. Accessors return and replace field values
             * directly, with no copying, validation or null handling.
             */
            public static class InfoListBean {
                /**
                 * Typed Object, like the other untyped fields here: the getter returns whatever
                 * was set, possibly null, with no conversion, so callers must test the runtime
                 * type before casting.
                 */
                private Object actualAttendTimestamp;
                private boolean appointmentStatus;
                /**
                 * baseStepSequence and baseMaxStepSequence are stored independently. Nothing
                 * checks that the step stays at or below the max, and both read as 0 when unset.
                 */
                private int baseMaxStepSequence;
                private int baseStepSequence;
                private Object baseVideoPlayTime;
                /**
                 * An int here, while AppEvent keeps courseId as a String, so copying a value
                 * between the two needs an explicit conversion such as String.valueOf.
                 */
                private int courseId;
                /**
                 * A timestamp held as a String, unlike actualAttendTimestamp and planEndTimestamp,
                 * which are Object; this class does no parsing or format check on it.
                 */
                private String courseStartTimestamp;
                private String courseTag;
                private String courseType;
                private Object cousreCardShowInfo;
                private String editorVersion;
                private Object expandActualAttendTimestamp;
                private Object expandHtmlName;
                private String expandJobType;
                /**
                 * Like the base pair, expandStepSequence and expandMaxStepSequence are separate
                 * ints with no ordering check between them.
                 */
                private int expandMaxStepSequence;
                private int expandStepSequence;
                private String expandSubCourseStatus;
                private Object expandUuid;
                private Object expandVideoUuid;
                private Object expandWorkDesc;
                private Object extendVideoPlayTime;
                private Object firstScreenshot;
                /**
                 * Fields ending in Jsonb are kept as raw String text, except
                 * knowledgePointsIdJsonb, which is Object. This class never parses them, so their
                 * contents are only as well formed as what was set.
                 */
                private String framedPictureJsonb;
                private String htmlName;
                /**
                 * A primitive boolean whose getter is isIsBuy and setter is setIsBuy, so bean
                 * introspection reports a property named isBuy.
                 */
                private boolean isBuy;
                /**
                 * Typed Object here but a primitive boolean in AppEvent, so moving it across needs
                 * a type check and conversion, and null has no boolean counterpart there.
                 */
                private Object isFormalStudent;
                private Object isResourcePackage;
                private String jobType;
                private String jobUuid;
                private Object jobWorkDesc;
                /**
                 * A wildcard list: callers can read elements as Object, but the element type is
                 * unknown, so nothing except null can be added through this reference.
                 */
                private List<?> knowledgePointsContent;
                /**
                 * Despite the Jsonb suffix this field is Object, not String, so it may hold any
                 * value the filler supplies.
                 */
                private Object knowledgePointsIdJsonb;
                private String learningContentJsonb;
                private Object lessonsLearned;
                private String offlineHomeworkInfoJsonb;
                private Object planEndTimestamp;
                private Object qrCode;
                private String scratchVersion;
                /**
                 * A primitive int, so a missing value reads as 0 rather than null.
                 */
                private int showStarNum;
                private String status;
                private String stepJsonb;
                private Object subCourseDescribe;
                private Object subCourseExpandName;
                /**
                 * subCourseId, courseId and userSubCourseId are three independent ints; none is
                 * derived from another.
                 */
                private int subCourseId;
                private String subCourseName;
                private Object subCourseSequences;
                private String subCourseStatus;
                /**
                 * An int here but a String in AppEvent, so the same conversion applies as for
                 * courseId.
                 */
                private int teachPlatformId;
                private Object teacherHeadName;
                private Object teacherHeadPortrait;
                private Object testPaperId;
                private Object tpUuid;
                /**
                 * Separate from ClzzObjectBean.userSubCourseId; the two are stored independently
                 * and can differ.
                 */
                private int userSubCourseId;
                private String videoJsonb;

                public int getUserSubCourseId() {
                    return userSubCourseId;
                }

                public void setUserSubCourseId(int userSubCourseId) {
                    this.userSubCourseId = userSubCourseId;
                }

                public int getCourseId() {
                    return courseId;
                }

                public void setCourseId(int courseId) {
                    this.courseId = courseId;
                }

                public int getSubCourseId() {
                    return subCourseId;
                }

                public void setSubCourseId(int subCourseId) {
                    this.subCourseId = subCourseId;
                }

                public String getCourseType() {
                    return courseType;
                }

                public void setCourseType(String courseType) {
                    this.courseType = courseType;
                }

                public String getCourseTag() {
                    return courseTag;
                }

                public void setCourseTag(String courseTag) {
                    this.courseTag = courseTag;
                }

                public String getSubCourseStatus() {
                    return subCourseStatus;
                }

                public void setSubCourseStatus(String subCourseStatus) {
                    this.subCourseStatus = subCourseStatus;
                }

                /**
                 * Returns the raw Object, so for a timestamp this may be a number, a String or
                 * null, whatever was set.
                 */
                public Object getActualAttendTimestamp() {
                    return actualAttendTimestamp;
                }

                public void setActualAttendTimestamp(Object actualAttendTimestamp) {
                    this.actualAttendTimestamp = actualAttendTimestamp;
                }

                public String getExpandSubCourseStatus() {
                    return expandSubCourseStatus;
                }

                public void setExpandSubCourseStatus(String expandSubCourseStatus) {
                    this.expandSubCourseStatus = expandSubCourseStatus;
                }

                public Object getExpandActualAttendTimestamp() {
                    return expandActualAttendTimestamp;
                }

                public void setExpandActualAttendTimestamp(Object expandActualAttendTimestamp) {
                    this.expandActualAttendTimestamp = expandActualAttendTimestamp;
                }

                public String getSubCourseName() {
                    return subCourseName;
                }

                public void setSubCourseName(String subCourseName) {
                    this.subCourseName = subCourseName;
                }

                public Object getSubCourseDescribe() {
                    return subCourseDescribe;
                }

                public void setSubCourseDescribe(Object subCourseDescribe) {
                    this.subCourseDescribe = subCourseDescribe;
                }

                public Object getSubCourseSequences() {
                    return subCourseSequences;
                }

                public void setSubCourseSequences(Object subCourseSequences) {
                    this.subCourseSequences = subCourseSequences;
                }

                public Object getPlanEndTimestamp() {
                    return planEndTimestamp;
                }

                public void setPlanEndTimestamp(Object planEndTimestamp) {
                    this.planEndTimestamp = planEndTimestamp;
                }

                public Object getBaseVideoPlayTime() {
                    return baseVideoPlayTime;
                }

                public void setBaseVideoPlayTime(Object baseVideoPlayTime) {
                    this.baseVideoPlayTime = baseVideoPlayTime;
                }

                public Object getExtendVideoPlayTime() {
                    return extendVideoPlayTime;
                }

                public void setExtendVideoPlayTime(Object extendVideoPlayTime) {
                    this.extendVideoPlayTime = extendVideoPlayTime;
                }

                public boolean isIsBuy() {
                    return isBuy;
                }

                public void setIsBuy(boolean isBuy) {
                    this.isBuy = isBuy;
                }

                public int getTeachPlatformId() {
                    return teachPlatformId;
                }

                public void setTeachPlatformId(int teachPlatformId) {
                    this.teachPlatformId = teachPlatformId;
                }

                /**
                 * Returns the stored text as is; no parsing into a date or number happens here.
                 */
                public String getCourseStartTimestamp() {
                    return courseStartTimestamp;
                }

                public void setCourseStartTimestamp(String courseStartTimestamp) {
                    this.courseStartTimestamp = courseStartTimestamp;
                }

                public Object getTpUuid() {
                    return tpUuid;
                }

                public void setTpUuid(Object tpUuid) {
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

                /**
                 * Returns the raw step text unparsed; its relation to the int step fields is not
                 * checked.
                 */
                public String getStepJsonb() {
                    return stepJsonb;
                }

                public void setStepJsonb(String stepJsonb) {
                    this.stepJsonb = stepJsonb;
                }

                public String getLearningContentJsonb() {
                    return learningContentJsonb;
                }

                public void setLearningContentJsonb(String learningContentJsonb) {
                    this.learningContentJsonb = learningContentJsonb;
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

                public Object getExpandHtmlName() {
                    return expandHtmlName;
                }

                public void setExpandHtmlName(Object expandHtmlName) {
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

                public String getScratchVersion() {
                    return scratchVersion;
                }

                public void setScratchVersion(String scratchVersion) {
                    this.scratchVersion = scratchVersion;
                }

                public String getEditorVersion() {
                    return editorVersion;
                }

                public void setEditorVersion(String editorVersion) {
                    this.editorVersion = editorVersion;
                }

                public String getExpandJobType() {
                    return expandJobType;
                }

                public void setExpandJobType(String expandJobType) {
                    this.expandJobType = expandJobType;
                }

                public Object getJobWorkDesc() {
                    return jobWorkDesc;
                }

                public void setJobWorkDesc(Object jobWorkDesc) {
                    this.jobWorkDesc = jobWorkDesc;
                }

                public Object getExpandWorkDesc() {
                    return expandWorkDesc;
                }

                public void setExpandWorkDesc(Object expandWorkDesc) {
                    this.expandWorkDesc = expandWorkDesc;
                }

                public Object getFirstScreenshot() {
                    return firstScreenshot;
                }

                public void setFirstScreenshot(Object firstScreenshot) {
                    this.firstScreenshot = firstScreenshot;
                }

                public Object getIsResourcePackage() {
                    return isResourcePackage;
                }

                public void setIsResourcePackage(Object isResourcePackage) {
                    this.isResourcePackage = isResourcePackage;
                }

                public Object getSubCourseExpandName() {
                    return subCourseExpandName;
                }

                public void setSubCourseExpandName(Object subCourseExpandName) {
                    this.subCourseExpandName = subCourseExpandName;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public Object getTestPaperId() {
                    return testPaperId;
                }

                public void setTestPaperId(Object testPaperId) {
                    this.testPaperId = testPaperId;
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

                /**
                 * Max and current expand steps are set independently and any int is accepted. For
                 * example, setExpandMaxStepSequence(3) followed by setExpandStepSequence(5) leaves
                 * 5 stored with no complaint.
                 */
                public int getExpandMaxStepSequence() {
                    return expandMaxStepSequence;
                }

                public void setExpandMaxStepSequence(int expandMaxStepSequence) {
                    this.expandMaxStepSequence = expandMaxStepSequence;
                }

                public int getExpandStepSequence() {
                    return expandStepSequence;
                }

                public void setExpandStepSequence(int expandStepSequence) {
                    this.expandStepSequence = expandStepSequence;
                }

                public int getBaseStepSequence() {
                    return baseStepSequence;
                }

                public void setBaseStepSequence(int baseStepSequence) {
                    this.baseStepSequence = baseStepSequence;
                }

                public int getBaseMaxStepSequence() {
                    return baseMaxStepSequence;
                }

                public void setBaseMaxStepSequence(int baseMaxStepSequence) {
                    this.baseMaxStepSequence = baseMaxStepSequence;
                }

                public Object getKnowledgePointsIdJsonb() {
                    return knowledgePointsIdJsonb;
                }

                public void setKnowledgePointsIdJsonb(Object knowledgePointsIdJsonb) {
                    this.knowledgePointsIdJsonb = knowledgePointsIdJsonb;
                }

                public Object getTeacherHeadPortrait() {
                    return teacherHeadPortrait;
                }

                public void setTeacherHeadPortrait(Object teacherHeadPortrait) {
                    this.teacherHeadPortrait = teacherHeadPortrait;
                }

                public Object getTeacherHeadName() {
                    return teacherHeadName;
                }

                public void setTeacherHeadName(Object teacherHeadName) {
                    this.teacherHeadName = teacherHeadName;
                }

                public String getOfflineHomeworkInfoJsonb() {
                    return offlineHomeworkInfoJsonb;
                }

                public void setOfflineHomeworkInfoJsonb(String offlineHomeworkInfoJsonb) {
                    this.offlineHomeworkInfoJsonb = offlineHomeworkInfoJsonb;
                }

                public int getShowStarNum() {
                    return showStarNum;
                }

                public void setShowStarNum(int showStarNum) {
                    this.showStarNum = showStarNum;
                }

                /**
                 * Returns Object, so a caller wanting a flag must first check that the value is a
                 * Boolean. Casting null to Boolean and then unboxing it throws
                 * NullPointerException.
                 */
                public Object getIsFormalStudent() {
                    return isFormalStudent;
                }

                public void setIsFormalStudent(Object isFormalStudent) {
                    this.isFormalStudent = isFormalStudent;
                }

                public Object getCousreCardShowInfo() {
                    return cousreCardShowInfo;
                }

                public void setCousreCardShowInfo(Object cousreCardShowInfo) {
                    this.cousreCardShowInfo = cousreCardShowInfo;
                }

                public Object getLessonsLearned() {
                    return lessonsLearned;
                }

                public void setLessonsLearned(Object lessonsLearned) {
                    this.lessonsLearned = lessonsLearned;
                }

                /**
                 * Returns the stored wildcard list itself, not a copy; it is null until set.
                 */
                public List<?> getKnowledgePointsContent() {
                    return knowledgePointsContent;
                }

                public void setKnowledgePointsContent(List<?> knowledgePointsContent) {
                    this.knowledgePointsContent = knowledgePointsContent;
                }
            }
        }
    }
}
