/*
 * Models a server reply for one sub-course as a tree of plain data holders that can be flattened
 * into an Android Parcel and rebuilt. SubCourseBean wraps three text fields and a
 * ReturnObjectBean. That object holds the course record and two lists, one of
 * SubsectionParentListBean and one of SubsectionListBean, and rows of both kinds can point to a
 * CoverInfo. None of the classes parses or validates anything: each stores values and copies them
 * to and from a Parcel, with every writeToParcel kept in step with its Parcel constructor.
 * SubsectionListBean also carries per-row display state and reports an item type to a multi-type
 * list adapter.
 */
package com.braravik.kids.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Top-level envelope: errorCode, errorMessage and remark as text plus one ReturnObjectBean
 * payload. Nothing here ties the payload to the error fields, so a bean can hold an error code and
 * a payload at the same time, or neither. A bean built with the no-arg constructor starts with all
 * four fields null.
 */
public class SubCourseBean implements Parcelable {

    /**
     * Kept as text, not a number. This class never inspects it, so whatever its values mean is
     * decided by the code that reads it.
     */
    private String errorCode;
    private String errorMessage;
    private String remark;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the held instance itself, so edits made through it change this bean and show up in
     * the next writeToParcel.
     */
    public ReturnObjectBean getReturnObject() {
        return returnObject;
    }

    public void setReturnObject(ReturnObjectBean returnObject) {
        this.returnObject = returnObject;
    }

    /**
     * Null until setReturnObject is called or a parcel containing a non-null payload is read. The
     * parcel records null here and restores it as null rather than as an empty ReturnObjectBean.
     */
    private ReturnObjectBean returnObject;


    /**
     * Course record with more than fifty scalar fields and two row lists. It only stores values;
     * no accessor derives, checks or converts anything, and Android Parcelable support is its only
     * behaviour. Its parcel layout does not follow declaration order: appointmentStatus, btnType
     * and starNumber go first and attendStartTimestamp goes last, after both lists.
     */
    public static class ReturnObjectBean implements Parcelable {

        /**
         * An int defaulting to 0, so a record where this was never set cannot be told apart from
         * one set to 0.
         */
        private int teachPlatformId;
        private String courseType;
        private int subCourseSequences;
        private String tpUuid;
        private String jobUuid;
        private String htmlName;
        /**
         * The fields whose names end in Jsonb are held as raw Strings. This class never parses
         * them: it hands them to the parcel as they are, and a null stays null after a round trip.
         */
        private String videoJsonb;
        private String stepJsonb;
        private String remark;
        /**
         * Timestamps are plain Strings, not date types. Nothing here parses them, compares them or
         * checks their format, so any string is accepted and returned unchanged.
         */
        private String editTimestamp;
        private String createTimestamp;
        private String learningContentJsonb;
        private String gradeType;
        private String versionNumber;
        private String expandUuid;
        private String expandVideoUuid;
        private String expandHtmlName;
        private String jobType;
        private String reviewsTemplateId;
        private String teachPlatformStatus;
        private String framedPictureJsonb;
        /**
         * Version numbers here are ints (scratchVersion, editorVersion), while versionNumber above
         * is a String. The two kinds are not related anywhere in this class.
         */
        private int scratchVersion;
        private String jobWorkShowKeyboard;
        private String expandWorkShowKeyboard;
        private int editorVersion;
        private String subCourseName;
        private String subCourseDescribe;
        private String courseAdjustType;
        private String expandJobType;
        private String jobWorkTipsJsonb;
        private String expandWorkTipsJsonb;
        private String status;
        /**
         * An int, not a boolean. Any int value is stored and survives the parcel, for example 2
         * stays 2, because nothing limits it to 0 or 1.
         */
        private int isResourcePackage;
        private String knowledgePointsIdJsonb;
        private int userSubCourseId;
        private String subCourseStatus;
        private String actualAttendTimestamp;
        /**
         * The two play-time counters are plain ints with no unit or range enforced. A negative
         * value is stored and parcelled like any other.
         */
        private int baseVideoPlayTime;
        private int extendVideoPlayTime;
        private String expandSubCourseStatus;
        private String expandActualAttendTimestamp;
        private String courseTag;
        /**
         * Four step-position ints. Nothing keeps a current value at or below its maximum:
         * setBaseStepSequence(7) with baseMaxStepSequence at 5 stores 7 as given.
         */
        private int expandMaxStepSequence;
        private int expandStepSequence;
        private int baseStepSequence;
        private int baseMaxStepSequence;
        private String expandSubCourseName;
        private String planEndTimestamp;
        private String courseStartTimestamp;
        /**
         * Accessed as isIsBuy and setIsBuy. In the parcel it travels as a byte, 1 for true and 0
         * for false, just before the two lists.
         */
        private boolean isBuy;
        /**
         * Null until set or read from a parcel. The setter keeps the list reference it is given
         * and does not copy it. writeTypedList records null as null and an empty list as empty, so
         * the two stay distinct after a round trip.
         */
        private List<SubsectionParentListBean> subsectionParentList;
        /**
         * Rows of the richer SubsectionListBean type. A null entry inside the list is written as a
         * marker and comes back as a null entry, so the list keeps its size and positions.
         */
        private List<SubsectionListBean> subsectionList;

        /**
         * Its field is declared further down. In the parcel it is the last value written and read.
         */
        public String getAttendStartTimestamp() {
            return attendStartTimestamp;
        }

        public void setAttendStartTimestamp(String attendStartTimestamp) {
            this.attendStartTimestamp = attendStartTimestamp;
        }

        /**
         * Written after both typed lists. Any change to how the lists are written shifts where
         * this value is read from.
         */
        private String attendStartTimestamp;

        /**
         * First value in the parcel. It goes out as a byte, and on reading any nonzero byte
         * becomes true.
         */
        public boolean isAppointmentStatus() {
            return appointmentStatus;
        }

        public void setAppointmentStatus(boolean appointmentStatus) {
            this.appointmentStatus = appointmentStatus;
        }

        private boolean appointmentStatus;

        /**
         * Any int is accepted. No bound is enforced here.
         */
        public int getStarNumber() {
            return starNumber;
        }

        public void setStarNumber(int starNumber) {
            this.starNumber = starNumber;
        }

        private int starNumber;

        /**
         * A raw int. This class gives its values no meaning and accepts any int.
         */
        public int getBtnType() {
            return btnType;
        }

        public void setBtnType(int btnType) {
            this.btnType = btnType;
        }

        private int btnType;

        public int getTeachPlatformId() {
            return teachPlatformId;
        }

        public void setTeachPlatformId(int teachPlatformId) {
            this.teachPlatformId = teachPlatformId;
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

        public String getStepJsonb() {
            return stepJsonb;
        }

        public void setStepJsonb(String stepJsonb) {
            this.stepJsonb = stepJsonb;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEditTimestamp() {
            return editTimestamp;
        }

        public void setEditTimestamp(String editTimestamp) {
            this.editTimestamp = editTimestamp;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public String getLearningContentJsonb() {
            return learningContentJsonb;
        }

        public void setLearningContentJsonb(String learningContentJsonb) {
            this.learningContentJsonb = learningContentJsonb;
        }

        public String getGradeType() {
            return gradeType;
        }

        public void setGradeType(String gradeType) {
            this.gradeType = gradeType;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getExpandUuid() {
            return expandUuid;
        }

        public void setExpandUuid(String expandUuid) {
            this.expandUuid = expandUuid;
        }

        public String getExpandVideoUuid() {
            return expandVideoUuid;
        }

        public void setExpandVideoUuid(String expandVideoUuid) {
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

        public String getReviewsTemplateId() {
            return reviewsTemplateId;
        }

        public void setReviewsTemplateId(String reviewsTemplateId) {
            this.reviewsTemplateId = reviewsTemplateId;
        }

        public String getTeachPlatformStatus() {
            return teachPlatformStatus;
        }

        public void setTeachPlatformStatus(String teachPlatformStatus) {
            this.teachPlatformStatus = teachPlatformStatus;
        }

        public String getFramedPictureJsonb() {
            return framedPictureJsonb;
        }

        public void setFramedPictureJsonb(String framedPictureJsonb) {
            this.framedPictureJsonb = framedPictureJsonb;
        }

        public int getScratchVersion() {
            return scratchVersion;
        }

        public void setScratchVersion(int scratchVersion) {
            this.scratchVersion = scratchVersion;
        }

        public String getJobWorkShowKeyboard() {
            return jobWorkShowKeyboard;
        }

        public void setJobWorkShowKeyboard(String jobWorkShowKeyboard) {
            this.jobWorkShowKeyboard = jobWorkShowKeyboard;
        }

        public String getExpandWorkShowKeyboard() {
            return expandWorkShowKeyboard;
        }

        public void setExpandWorkShowKeyboard(String expandWorkShowKeyboard) {
            this.expandWorkShowKeyboard = expandWorkShowKeyboard;
        }

        public int getEditorVersion() {
            return editorVersion;
        }

        public void setEditorVersion(int editorVersion) {
            this.editorVersion = editorVersion;
        }

        public String getSubCourseName() {
            return subCourseName;
        }

        public void setSubCourseName(String subCourseName) {
            this.subCourseName = subCourseName;
        }

        public String getSubCourseDescribe() {
            return subCourseDescribe;
        }

        public void setSubCourseDescribe(String subCourseDescribe) {
            this.subCourseDescribe = subCourseDescribe;
        }

        public String getCourseAdjustType() {
            return courseAdjustType;
        }

        public void setCourseAdjustType(String courseAdjustType) {
            this.courseAdjustType = courseAdjustType;
        }

        public String getExpandJobType() {
            return expandJobType;
        }

        public void setExpandJobType(String expandJobType) {
            this.expandJobType = expandJobType;
        }

        public String getJobWorkTipsJsonb() {
            return jobWorkTipsJsonb;
        }

        public void setJobWorkTipsJsonb(String jobWorkTipsJsonb) {
            this.jobWorkTipsJsonb = jobWorkTipsJsonb;
        }

        public String getExpandWorkTipsJsonb() {
            return expandWorkTipsJsonb;
        }

        public void setExpandWorkTipsJsonb(String expandWorkTipsJsonb) {
            this.expandWorkTipsJsonb = expandWorkTipsJsonb;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getIsResourcePackage() {
            return isResourcePackage;
        }

        public void setIsResourcePackage(int isResourcePackage) {
            this.isResourcePackage = isResourcePackage;
        }

        public String getKnowledgePointsIdJsonb() {
            return knowledgePointsIdJsonb;
        }

        public void setKnowledgePointsIdJsonb(String knowledgePointsIdJsonb) {
            this.knowledgePointsIdJsonb = knowledgePointsIdJsonb;
        }

        public int getUserSubCourseId() {
            return userSubCourseId;
        }

        public void setUserSubCourseId(int userSubCourseId) {
            this.userSubCourseId = userSubCourseId;
        }

        public String getSubCourseStatus() {
            return subCourseStatus;
        }

        public void setSubCourseStatus(String subCourseStatus) {
            this.subCourseStatus = subCourseStatus;
        }

        public String getActualAttendTimestamp() {
            return actualAttendTimestamp;
        }

        public void setActualAttendTimestamp(String actualAttendTimestamp) {
            this.actualAttendTimestamp = actualAttendTimestamp;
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

        public String getExpandSubCourseStatus() {
            return expandSubCourseStatus;
        }

        public void setExpandSubCourseStatus(String expandSubCourseStatus) {
            this.expandSubCourseStatus = expandSubCourseStatus;
        }

        public String getExpandActualAttendTimestamp() {
            return expandActualAttendTimestamp;
        }

        public void setExpandActualAttendTimestamp(String expandActualAttendTimestamp) {
            this.expandActualAttendTimestamp = expandActualAttendTimestamp;
        }

        public String getCourseTag() {
            return courseTag;
        }

        public void setCourseTag(String courseTag) {
            this.courseTag = courseTag;
        }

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

        public String getExpandSubCourseName() {
            return expandSubCourseName;
        }

        public void setExpandSubCourseName(String expandSubCourseName) {
            this.expandSubCourseName = expandSubCourseName;
        }

        public String getPlanEndTimestamp() {
            return planEndTimestamp;
        }

        public void setPlanEndTimestamp(String planEndTimestamp) {
            this.planEndTimestamp = planEndTimestamp;
        }

        public String getCourseStartTimestamp() {
            return courseStartTimestamp;
        }

        public void setCourseStartTimestamp(String courseStartTimestamp) {
            this.courseStartTimestamp = courseStartTimestamp;
        }

        /**
         * Returns the stored flag unchanged. The doubled "Is" comes from naming the accessor after
         * the field isBuy.
         */
        public boolean isIsBuy() {
            return isBuy;
        }

        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        /**
         * Returns the live list, not a copy. Adding or removing rows through it changes what the
         * next writeToParcel sends.
         */
        public List<SubsectionParentListBean> getSubsectionParentList() {
            return subsectionParentList;
        }

        /**
         * Stores the given reference as is, and null is allowed. A later parcel write then records
         * a null list.
         */
        public void setSubsectionParentList(List<SubsectionParentListBean> subsectionParentList) {
            this.subsectionParentList = subsectionParentList;
        }

        public List<SubsectionListBean> getSubsectionList() {
            return subsectionList;
        }

        /**
         * Stores the given reference without copying, so the caller and this bean share one list.
         */
        public void setSubsectionList(List<SubsectionListBean> subsectionList) {
            this.subsectionList = subsectionList;
        }


        /**
         * One step row that a multi-type list adapter can show. Besides the step data it shares
         * with SubsectionParentListBean, it carries jobModel, callUpHxm, miniInteraction and
         * display state (itemType, titleColor, coverRes, showAni, editState). MultiItemEntity from
         * the adapter library makes the adapter call getItemType to choose a layout for each row.
         */
        public static class SubsectionListBean implements Parcelable, MultiItemEntity {
            /**
             * The four type constants have the distinct values 1 to 4. setItemType does not
             * restrict itemType to them, and a row made with the no-arg constructor has itemType
             * 0, which matches none of them.
             */
            public static final int TOP = 1;
            public static final int CHILD = 2;
            public static final int LAST = 3;
            public static final int HOMEWORK = 4;

            /**
             * This link id is its own field. Setting it does not change the teachPlatformLinkId
             * stored inside teachPlatformLinkInfo, and the reverse is also true.
             */
            public int getTeachPlatformLinkId() {
                return teachPlatformLinkId;
            }

            public void setTeachPlatformLinkId(int teachPlatformLinkId) {
                this.teachPlatformLinkId = teachPlatformLinkId;
            }

            /**
             * Uses the CoverInfo type nested in SubsectionParentListBean, so both row classes hold
             * cover data of the same shape.
             */
            public SubsectionParentListBean.CoverInfo getTeachPlatformLinkInfo() {
                return teachPlatformLinkInfo;
            }

            public void setTeachPlatformLinkInfo(SubsectionParentListBean.CoverInfo teachPlatformLinkInfo) {
                this.teachPlatformLinkInfo = teachPlatformLinkInfo;
            }

            private int teachPlatformLinkId;
            /**
             * May be null. writeParcelable records null, and the Parcel constructor restores it as
             * null.
             */
            private SubsectionParentListBean.CoverInfo teachPlatformLinkInfo;

            /**
             * Accepts any int without checking. The value is kept through a parcel round trip, so
             * a rebuilt row reports the same type to the adapter.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            private int itemType;

            /**
             * titleColor and coverRes are raw ints supplied by the caller. This class never
             * resolves them; it stores them and parcels them as plain ints.
             */
            private int titleColor;

            private int coverRes;

            /**
             * Display flag. In the parcel it is the second value, written as a byte.
             */
            private boolean showAni;

            public int getTitleColor() {
                return titleColor;
            }

            public void setTitleColor(int titleColor) {
                this.titleColor = titleColor;
            }

            public int getCoverRes() {
                return coverRes;
            }

            public void setCoverRes(int coverRes) {
                this.coverRes = coverRes;
            }

            public boolean isShowAni() {
                return showAni;
            }

            public void setShowAni(boolean showAni) {
                this.showAni = showAni;
            }

            /**
             * Rows made with the no-arg constructor start at 1. A row rebuilt from a parcel takes
             * whatever int was written there, so this default does not apply to it.
             */
            private int editState = 1;

            /**
             * Leaves every field at its Java default (0, false, null) except editState, which its
             * initializer sets to 1.
             */
            public SubsectionListBean() {

            }

            public int getEditState() {
                return editState;
            }

            public void setEditState(int editState) {
                this.editState = editState;
            }

            /**
             * Plain string, null by default. In the parcel it comes after callUpHxm.
             */
            private String miniInteraction;

            public String getMiniInteraction() {
                return miniInteraction;
            }

            public void setMiniInteraction(String miniInteraction) {
                this.miniInteraction = miniInteraction;
            }

            public String getCallUpHxm() {
                return callUpHxm;
            }

            public void setCallUpHxm(String callUpHxm) {
                this.callUpHxm = callUpHxm;
            }

            /**
             * Plain string, null until set, kept unchanged through the parcel.
             */
            private String callUpHxm;


            public String getJobModel() {
                return jobModel;
            }

            public void setJobModel(String jobModel) {
                this.jobModel = jobModel;
            }

            /**
             * Only this row class has jobModel. SubsectionParentListBean has no such field.
             */
            private String jobModel;
            /**
             * From subsectionId to parentStepSequences, these fields match
             * SubsectionParentListBean's in name, type and parcel order. The two classes are still
             * separate, and nothing converts one into the other.
             */
            private int subsectionId;
            private int teachPlatformId;
            private int stepSequences;
            private String stepName;
            private String url;
            private String moduleDataJsonb;
            /**
             * seek, endPoint and repeatPoint are independent ints. Nothing checks their order, so
             * seek 90 with endPoint 30 is stored as given.
             */
            private int seek;
            private int endPoint;
            private int repeatPoint;
            private String classType;
            private String segmentType;
            /**
             * Only a stored flag. No method here filters or hides rows where it is true.
             */
            private boolean isDelete;
            private String editTimestamp;
            private String createTimestamp;
            private boolean isNeedShow;
            /**
             * Levels and parent positions are stored as numbers only. The row holds no reference
             * to a parent object, so any grouping by parentStepSequences has to be done by
             * matching values.
             */
            private int segmentationLevel;
            private int parentStepSequences;

            public int getSubsectionId() {
                return subsectionId;
            }

            public void setSubsectionId(int subsectionId) {
                this.subsectionId = subsectionId;
            }

            public int getTeachPlatformId() {
                return teachPlatformId;
            }

            public void setTeachPlatformId(int teachPlatformId) {
                this.teachPlatformId = teachPlatformId;
            }

            public int getStepSequences() {
                return stepSequences;
            }

            public void setStepSequences(int stepSequences) {
                this.stepSequences = stepSequences;
            }

            public String getStepName() {
                return stepName;
            }

            public void setStepName(String stepName) {
                this.stepName = stepName;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getModuleDataJsonb() {
                return moduleDataJsonb;
            }

            public void setModuleDataJsonb(String moduleDataJsonb) {
                this.moduleDataJsonb = moduleDataJsonb;
            }

            public int getSeek() {
                return seek;
            }

            public void setSeek(int seek) {
                this.seek = seek;
            }

            public int getEndPoint() {
                return endPoint;
            }

            public void setEndPoint(int endPoint) {
                this.endPoint = endPoint;
            }

            public int getRepeatPoint() {
                return repeatPoint;
            }

            public void setRepeatPoint(int repeatPoint) {
                this.repeatPoint = repeatPoint;
            }

            public String getClassType() {
                return classType;
            }

            public void setClassType(String classType) {
                this.classType = classType;
            }

            public String getSegmentType() {
                return segmentType;
            }

            public void setSegmentType(String segmentType) {
                this.segmentType = segmentType;
            }

            /**
             * Returns the stored flag. The accessor name repeats the "is" of the field isDelete.
             */
            public boolean isIsDelete() {
                return isDelete;
            }

            public void setIsDelete(boolean isDelete) {
                this.isDelete = isDelete;
            }

            public String getEditTimestamp() {
                return editTimestamp;
            }

            public void setEditTimestamp(String editTimestamp) {
                this.editTimestamp = editTimestamp;
            }

            public String getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(String createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public boolean isIsNeedShow() {
                return isNeedShow;
            }

            public void setIsNeedShow(boolean isNeedShow) {
                this.isNeedShow = isNeedShow;
            }

            public int getSegmentationLevel() {
                return segmentationLevel;
            }

            public void setSegmentationLevel(int segmentationLevel) {
                this.segmentationLevel = segmentationLevel;
            }

            public int getParentStepSequences() {
                return parentStepSequences;
            }

            public void setParentStepSequences(int parentStepSequences) {
                this.parentStepSequences = parentStepSequences;
            }

            /**
             * Called by the adapter library to choose this row's view type. It returns the stored
             * itemType as is, 0 if it was never set.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * Builds a debug string by concatenation. Null strings print as the word null inside
             * the quotes, for example url='null'. coverRes, titleColor, teachPlatformLinkId and
             * teachPlatformLinkInfo do not appear in the output.
             */
            @Override
            public String toString() {
                return "SubsectionListBean{" +
                        "editState=" + editState +
                        ", showAni=" + showAni +
                        ", jobModel='" + jobModel + '\'' +
                        ", subsectionId=" + subsectionId +
                        ", teachPlatformId=" + teachPlatformId +
                        ", stepSequences=" + stepSequences +
                        ", stepName='" + stepName + '\'' +
                        ", url='" + url + '\'' +
                        ", moduleDataJsonb='" + moduleDataJsonb + '\'' +
                        ", seek=" + seek +
                        ", endPoint=" + endPoint +
                        ", repeatPoint=" + repeatPoint +
                        ", classType='" + classType + '\'' +
                        ", segmentType='" + segmentType + '\'' +
                        ", isDelete=" + isDelete +
                        ", editTimestamp='" + editTimestamp + '\'' +
                        ", createTimestamp='" + createTimestamp + '\'' +
                        ", isNeedShow=" + isNeedShow +
                        ", segmentationLevel=" + segmentationLevel +
                        ", parentStepSequences=" + parentStepSequences +
                        ", itemType=" + itemType +
                        ", callUpHxm='" + callUpHxm + '\'' +
                        ", miniInteraction='" + miniInteraction + '\'' +
                        '}';
            }

            /**
             * 0 tells Android that the row contains no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcel layout for this row. editState comes first, then showAni, coverRes and
             * titleColor, and callUpHxm, miniInteraction, teachPlatformLinkId and the CoverInfo
             * come last. This is not the declaration order. Every write here needs a matching read,
             * of the same type and in the same position, in the Parcel constructor below. Booleans
             * go out as a byte: true becomes 1 and false becomes 0. Null strings are allowed and
             * come back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.editState);
                dest.writeByte(this.showAni ? (byte) 1 : (byte) 0);
                dest.writeInt(this.coverRes);
                dest.writeInt(this.titleColor);
                dest.writeString(this.jobModel);
                dest.writeInt(this.subsectionId);
                dest.writeInt(this.teachPlatformId);
                dest.writeInt(this.stepSequences);
                dest.writeString(this.stepName);
                dest.writeString(this.url);
                dest.writeString(this.moduleDataJsonb);
                dest.writeInt(this.seek);
                dest.writeInt(this.endPoint);
                dest.writeInt(this.repeatPoint);
                dest.writeString(this.classType);
                dest.writeString(this.segmentType);
                dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
                dest.writeString(this.editTimestamp);
                dest.writeString(this.createTimestamp);
                dest.writeByte(this.isNeedShow ? (byte) 1 : (byte) 0);
                dest.writeInt(this.segmentationLevel);
                dest.writeInt(this.parentStepSequences);
                // itemType travels with the row, so a rebuilt row keeps the layout type it had
                // before.
                dest.writeInt(this.itemType);
                dest.writeString(this.callUpHxm);
                dest.writeString(this.miniInteraction);
                dest.writeInt(this.teachPlatformLinkId);
                // writeParcelable writes the class name of CoverInfo, followed by CoverInfo's own
                // fields. A null value writes only a null marker.
                dest.writeParcelable(this.teachPlatformLinkInfo, flags);
            }

            /**
             * Reads fields in exactly the order writeToParcel wrote them. Parcel values carry no
             * names, so one misplaced read shifts every read after it. Swapping the coverRes and
             * titleColor reads would silently swap the two ints. Swapping an int read with a
             * string read would misread everything that follows.
             */
            protected SubsectionListBean(Parcel in) {
                this.editState = in.readInt();
                // Any nonzero byte becomes true, and 0 becomes false.
                this.showAni = in.readByte() != 0;
                this.coverRes = in.readInt();
                this.titleColor = in.readInt();
                this.jobModel = in.readString();
                this.subsectionId = in.readInt();
                this.teachPlatformId = in.readInt();
                this.stepSequences = in.readInt();
                this.stepName = in.readString();
                this.url = in.readString();
                this.moduleDataJsonb = in.readString();
                this.seek = in.readInt();
                this.endPoint = in.readInt();
                this.repeatPoint = in.readInt();
                this.classType = in.readString();
                this.segmentType = in.readString();
                this.isDelete = in.readByte() != 0;
                this.editTimestamp = in.readString();
                this.createTimestamp = in.readString();
                this.isNeedShow = in.readByte() != 0;
                this.segmentationLevel = in.readInt();
                this.parentStepSequences = in.readInt();
                this.itemType = in.readInt();
                this.callUpHxm = in.readString();
                this.miniInteraction = in.readString();
                this.teachPlatformLinkId = in.readInt();
                // The class loader of CoverInfo is used to resolve the class name stored by
                // writeParcelable. Using it lets the app's own class be found when the row is
                // rebuilt.
                this.teachPlatformLinkInfo = in.readParcelable(SubsectionParentListBean.CoverInfo.class.getClassLoader());
            }

            /**
             * Android requires this public static CREATOR field to rebuild the class.
             * ReturnObjectBean also passes it directly to createTypedArrayList, because typed
             * lists carry no class names.
             */
            public static final Creator<SubsectionListBean> CREATOR = new Creator<SubsectionListBean>() {
                @Override
                public SubsectionListBean createFromParcel(Parcel source) {
                    return new SubsectionListBean(source);
                }

                @Override
                public SubsectionListBean[] newArray(int size) {
                    // Returns an array of the given size whose slots are all null.
                    return new SubsectionListBean[size];
                }
            };
        }


        /**
         * Step record with the same step fields as SubsectionListBean, plus a link id and an
         * optional CoverInfo. It has no display state and does not implement MultiItemEntity. Its
         * parcel layout writes the link id and cover first, then the shared step fields.
         */
        public static class SubsectionParentListBean implements Parcelable {

            public int getTeachPlatformLinkId() {
                return teachPlatformLinkId;
            }

            public void setTeachPlatformLinkId(int teachPlatformLinkId) {
                this.teachPlatformLinkId = teachPlatformLinkId;
            }

            public CoverInfo getTeachPlatformLinkInfo() {
                return teachPlatformLinkInfo;
            }

            public void setTeachPlatformLinkInfo(CoverInfo teachPlatformLinkInfo) {
                this.teachPlatformLinkInfo = teachPlatformLinkInfo;
            }

            /**
             * Separate from the teachPlatformLinkId inside CoverInfo. The two are never synced
             * here.
             */
            private int teachPlatformLinkId;

            /**
             * Cover data: one int link id and five strings for a name and several URLs. It only
             * stores them: no URL is checked or resolved. The same type is used by both row
             * classes.
             */
            public static class CoverInfo implements Parcelable {
                /**
                 * Independent of the outer class's teachPlatformLinkId. Each copy is set and
                 * parcelled on its own.
                 */
                private int teachPlatformLinkId;

                private String name;
                /**
                 * The URL fields are stored as plain strings with no format check. Null is allowed
                 * and survives the parcel.
                 */
                private String logoUrl;
                private String transitionPageUrl;
                private String nameAudioUrl;
                private String transitionVideoUrl;

                public int getTeachPlatformLinkId() {
                    return teachPlatformLinkId;
                }

                public void setTeachPlatformLinkId(int teachPlatformLinkId) {
                    this.teachPlatformLinkId = teachPlatformLinkId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public void setLogoUrl(String logoUrl) {
                    this.logoUrl = logoUrl;
                }

                public String getTransitionPageUrl() {
                    return transitionPageUrl;
                }

                public void setTransitionPageUrl(String transitionPageUrl) {
                    this.transitionPageUrl = transitionPageUrl;
                }

                public String getNameAudioUrl() {
                    return nameAudioUrl;
                }

                public void setNameAudioUrl(String nameAudioUrl) {
                    this.nameAudioUrl = nameAudioUrl;
                }

                public String getTransitionVideoUrl() {
                    return transitionVideoUrl;
                }

                public void setTransitionVideoUrl(String transitionVideoUrl) {
                    this.transitionVideoUrl = transitionVideoUrl;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.teachPlatformLinkId);
                    dest.writeString(this.name);
                    dest.writeString(this.logoUrl);
                    dest.writeString(this.transitionPageUrl);
                    dest.writeString(this.nameAudioUrl);
                    dest.writeString(this.transitionVideoUrl);
                }

                /**
                 * All five strings start null and the link id starts at 0.
                 */
                public CoverInfo() {
                }

                /**
                 * Reads the link id, then the five strings, in the same order they were written.
                 */
                protected CoverInfo(Parcel in) {
                    this.teachPlatformLinkId = in.readInt();
                    this.name = in.readString();
                    this.logoUrl = in.readString();
                    this.transitionPageUrl = in.readString();
                    this.nameAudioUrl = in.readString();
                    this.transitionVideoUrl = in.readString();
                }

                /**
                 * Found by name when readParcelable rebuilds a CoverInfo inside either row class.
                 */
                public static final Creator<CoverInfo> CREATOR = new Creator<CoverInfo>() {
                    @Override
                    public CoverInfo createFromParcel(Parcel source) {
                        return new CoverInfo(source);
                    }

                    @Override
                    public CoverInfo[] newArray(int size) {
                        return new CoverInfo[size];
                    }
                };
            }

            /**
             * Null unless set or read from a parcel. It is written second in this class's parcel,
             * right after teachPlatformLinkId.
             */
            private CoverInfo teachPlatformLinkInfo;


            /**
             * These ints default to 0, the strings to null and the flags to false. No value is
             * checked when set.
             */
            private int subsectionId;
            private int teachPlatformId;
            private int stepSequences;
            private String stepName;
            private String url;
            private String moduleDataJsonb;
            private int seek;
            private int endPoint;
            private int repeatPoint;
            private String classType;
            private String segmentType;
            private boolean isDelete;
            private String editTimestamp;
            private String createTimestamp;
            private boolean isNeedShow;
            private int segmentationLevel;
            private int parentStepSequences;

            public int getSubsectionId() {
                return subsectionId;
            }

            public void setSubsectionId(int subsectionId) {
                this.subsectionId = subsectionId;
            }

            public int getTeachPlatformId() {
                return teachPlatformId;
            }

            public void setTeachPlatformId(int teachPlatformId) {
                this.teachPlatformId = teachPlatformId;
            }

            public int getStepSequences() {
                return stepSequences;
            }

            public void setStepSequences(int stepSequences) {
                this.stepSequences = stepSequences;
            }

            public String getStepName() {
                return stepName;
            }

            public void setStepName(String stepName) {
                this.stepName = stepName;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getModuleDataJsonb() {
                return moduleDataJsonb;
            }

            public void setModuleDataJsonb(String moduleDataJsonb) {
                this.moduleDataJsonb = moduleDataJsonb;
            }

            public int getSeek() {
                return seek;
            }

            public void setSeek(int seek) {
                this.seek = seek;
            }

            public int getEndPoint() {
                return endPoint;
            }

            public void setEndPoint(int endPoint) {
                this.endPoint = endPoint;
            }

            public int getRepeatPoint() {
                return repeatPoint;
            }

            public void setRepeatPoint(int repeatPoint) {
                this.repeatPoint = repeatPoint;
            }

            public String getClassType() {
                return classType;
            }

            public void setClassType(String classType) {
                this.classType = classType;
            }

            public String getSegmentType() {
                return segmentType;
            }

            public void setSegmentType(String segmentType) {
                this.segmentType = segmentType;
            }

            public boolean isIsDelete() {
                return isDelete;
            }

            public void setIsDelete(boolean isDelete) {
                this.isDelete = isDelete;
            }

            public String getEditTimestamp() {
                return editTimestamp;
            }

            public void setEditTimestamp(String editTimestamp) {
                this.editTimestamp = editTimestamp;
            }

            public String getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(String createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public boolean isIsNeedShow() {
                return isNeedShow;
            }

            public void setIsNeedShow(boolean isNeedShow) {
                this.isNeedShow = isNeedShow;
            }

            public int getSegmentationLevel() {
                return segmentationLevel;
            }

            public void setSegmentationLevel(int segmentationLevel) {
                this.segmentationLevel = segmentationLevel;
            }

            public int getParentStepSequences() {
                return parentStepSequences;
            }

            public void setParentStepSequences(int parentStepSequences) {
                this.parentStepSequences = parentStepSequences;
            }

            /**
             * Leaves every field at its Java default, including a null teachPlatformLinkInfo.
             */
            public SubsectionParentListBean() {
            }

            /**
             * 0 tells Android that the record contains no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Link id and cover go out before the step fields. In SubsectionListBean they come
                // last. The two layouts differ, so a parcel written by one class cannot be read by
                // the other.
                dest.writeInt(this.teachPlatformLinkId);
                dest.writeParcelable(this.teachPlatformLinkInfo, flags);
                dest.writeInt(this.subsectionId);
                dest.writeInt(this.teachPlatformId);
                dest.writeInt(this.stepSequences);
                dest.writeString(this.stepName);
                dest.writeString(this.url);
                dest.writeString(this.moduleDataJsonb);
                dest.writeInt(this.seek);
                dest.writeInt(this.endPoint);
                dest.writeInt(this.repeatPoint);
                dest.writeString(this.classType);
                dest.writeString(this.segmentType);
                // Booleans go out as bytes, 1 for true and 0 for false.
                dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
                dest.writeString(this.editTimestamp);
                dest.writeString(this.createTimestamp);
                dest.writeByte(this.isNeedShow ? (byte) 1 : (byte) 0);
                dest.writeInt(this.segmentationLevel);
                dest.writeInt(this.parentStepSequences);
            }

            /**
             * Mirrors writeToParcel read for read: link id, cover, then the seventeen step fields.
             * Adding a field means adding it at the same position in both places.
             */
            protected SubsectionParentListBean(Parcel in) {
                this.teachPlatformLinkId = in.readInt();
                // The CoverInfo class loader resolves the class name that writeParcelable stored.
                this.teachPlatformLinkInfo = in.readParcelable(CoverInfo.class.getClassLoader());
                this.subsectionId = in.readInt();
                this.teachPlatformId = in.readInt();
                this.stepSequences = in.readInt();
                this.stepName = in.readString();
                this.url = in.readString();
                this.moduleDataJsonb = in.readString();
                this.seek = in.readInt();
                this.endPoint = in.readInt();
                this.repeatPoint = in.readInt();
                this.classType = in.readString();
                this.segmentType = in.readString();
                this.isDelete = in.readByte() != 0;
                this.editTimestamp = in.readString();
                this.createTimestamp = in.readString();
                this.isNeedShow = in.readByte() != 0;
                this.segmentationLevel = in.readInt();
                this.parentStepSequences = in.readInt();
            }

            /**
             * ReturnObjectBean passes this CREATOR straight to createTypedArrayList when it reads
             * its parent list.
             */
            public static final Creator<SubsectionParentListBean> CREATOR = new Creator<SubsectionParentListBean>() {
                @Override
                public SubsectionParentListBean createFromParcel(Parcel source) {
                    return new SubsectionParentListBean(source);
                }

                @Override
                public SubsectionParentListBean[] newArray(int size) {
                    return new SubsectionParentListBean[size];
                }
            };
        }


        /**
         * Both lists start null, not empty. Strings start null and numbers start at 0.
         */
        public ReturnObjectBean() {
        }

        /**
         * 0 tells Android that the record contains no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The first three values written are appointmentStatus, btnType and starNumber,
            // although they are declared later in the class. The Parcel constructor reads them
            // first in the same order.
            dest.writeByte(this.appointmentStatus ? (byte) 1 : (byte) 0);
            dest.writeInt(this.btnType);
            dest.writeInt(this.starNumber);
            dest.writeInt(this.teachPlatformId);
            dest.writeString(this.courseType);
            dest.writeInt(this.subCourseSequences);
            dest.writeString(this.tpUuid);
            dest.writeString(this.jobUuid);
            dest.writeString(this.htmlName);
            dest.writeString(this.videoJsonb);
            dest.writeString(this.stepJsonb);
            dest.writeString(this.remark);
            dest.writeString(this.editTimestamp);
            dest.writeString(this.createTimestamp);
            dest.writeString(this.learningContentJsonb);
            dest.writeString(this.gradeType);
            dest.writeString(this.versionNumber);
            dest.writeString(this.expandUuid);
            dest.writeString(this.expandVideoUuid);
            dest.writeString(this.expandHtmlName);
            dest.writeString(this.jobType);
            dest.writeString(this.reviewsTemplateId);
            dest.writeString(this.teachPlatformStatus);
            dest.writeString(this.framedPictureJsonb);
            // Ints and strings are mixed in this sequence. Every writeInt must meet a readInt and
            // every writeString a readString at the same position.
            dest.writeInt(this.scratchVersion);
            dest.writeString(this.jobWorkShowKeyboard);
            dest.writeString(this.expandWorkShowKeyboard);
            dest.writeInt(this.editorVersion);
            dest.writeString(this.subCourseName);
            dest.writeString(this.subCourseDescribe);
            dest.writeString(this.courseAdjustType);
            dest.writeString(this.expandJobType);
            dest.writeString(this.jobWorkTipsJsonb);
            dest.writeString(this.expandWorkTipsJsonb);
            dest.writeString(this.status);
            dest.writeInt(this.isResourcePackage);
            dest.writeString(this.knowledgePointsIdJsonb);
            dest.writeInt(this.userSubCourseId);
            dest.writeString(this.subCourseStatus);
            dest.writeString(this.actualAttendTimestamp);
            dest.writeInt(this.baseVideoPlayTime);
            dest.writeInt(this.extendVideoPlayTime);
            dest.writeString(this.expandSubCourseStatus);
            dest.writeString(this.expandActualAttendTimestamp);
            dest.writeString(this.courseTag);
            dest.writeInt(this.expandMaxStepSequence);
            dest.writeInt(this.expandStepSequence);
            dest.writeInt(this.baseStepSequence);
            dest.writeInt(this.baseMaxStepSequence);
            dest.writeString(this.expandSubCourseName);
            dest.writeString(this.planEndTimestamp);
            dest.writeString(this.courseStartTimestamp);
            // isBuy goes out as a byte, just before the two lists.
            dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
            // writeTypedList writes the count, then each element's own fields, with no class name.
            // For this reason the reader must pass the matching CREATOR. A null list is written as
            // a negative count.
            dest.writeTypedList(this.subsectionParentList);
            dest.writeTypedList(this.subsectionList);
            // Written after both lists, so its position depends on the lists having been fully
            // written.
            dest.writeString(this.attendStartTimestamp);
        }

        /**
         * Reads values back in the exact order writeToParcel wrote them. Parcel values carry no
         * names, so reordering or skipping one read silently shifts every later field.
         */
        protected ReturnObjectBean(Parcel in) {
            // Any nonzero byte becomes true.
            this.appointmentStatus = in.readByte() != 0;
            this.btnType = in.readInt();
            this.starNumber = in.readInt();
            this.teachPlatformId = in.readInt();
            this.courseType = in.readString();
            this.subCourseSequences = in.readInt();
            this.tpUuid = in.readString();
            this.jobUuid = in.readString();
            this.htmlName = in.readString();
            this.videoJsonb = in.readString();
            this.stepJsonb = in.readString();
            this.remark = in.readString();
            this.editTimestamp = in.readString();
            this.createTimestamp = in.readString();
            this.learningContentJsonb = in.readString();
            this.gradeType = in.readString();
            this.versionNumber = in.readString();
            this.expandUuid = in.readString();
            this.expandVideoUuid = in.readString();
            this.expandHtmlName = in.readString();
            this.jobType = in.readString();
            this.reviewsTemplateId = in.readString();
            this.teachPlatformStatus = in.readString();
            this.framedPictureJsonb = in.readString();
            this.scratchVersion = in.readInt();
            this.jobWorkShowKeyboard = in.readString();
            this.expandWorkShowKeyboard = in.readString();
            this.editorVersion = in.readInt();
            this.subCourseName = in.readString();
            this.subCourseDescribe = in.readString();
            this.courseAdjustType = in.readString();
            this.expandJobType = in.readString();
            this.jobWorkTipsJsonb = in.readString();
            this.expandWorkTipsJsonb = in.readString();
            this.status = in.readString();
            this.isResourcePackage = in.readInt();
            this.knowledgePointsIdJsonb = in.readString();
            this.userSubCourseId = in.readInt();
            this.subCourseStatus = in.readString();
            this.actualAttendTimestamp = in.readString();
            this.baseVideoPlayTime = in.readInt();
            this.extendVideoPlayTime = in.readInt();
            this.expandSubCourseStatus = in.readString();
            this.expandActualAttendTimestamp = in.readString();
            this.courseTag = in.readString();
            this.expandMaxStepSequence = in.readInt();
            this.expandStepSequence = in.readInt();
            this.baseStepSequence = in.readInt();
            this.baseMaxStepSequence = in.readInt();
            this.expandSubCourseName = in.readString();
            this.planEndTimestamp = in.readString();
            this.courseStartTimestamp = in.readString();
            // isBuy is read back as a byte just before the lists, matching where it was written.
            this.isBuy = in.readByte() != 0;
            // createTypedArrayList returns null for a negative count and a new list otherwise. The
            // parent list must be read before the row list: reversing the two reads would feed row
            // bytes to the parent CREATOR.
            this.subsectionParentList = in.createTypedArrayList(SubsectionParentListBean.CREATOR);
            // Each element is rebuilt through SubsectionListBean's Parcel constructor. A null
            // entry comes back as null.
            this.subsectionList = in.createTypedArrayList(SubsectionListBean.CREATOR);
            // Read last, after both lists have been consumed, matching the write order.
            this.attendStartTimestamp = in.readString();
        }

        /**
         * Android requires this public static CREATOR field to rebuild ReturnObjectBean.
         * readParcelable finds it through the class name stored by SubCourseBean.writeToParcel.
         */
        public static final Creator<ReturnObjectBean> CREATOR = new Creator<ReturnObjectBean>() {
            @Override
            public ReturnObjectBean createFromParcel(Parcel source) {
                return new ReturnObjectBean(source);
            }

            @Override
            public ReturnObjectBean[] newArray(int size) {
                // Returns an array of the given size whose slots are all null.
                return new ReturnObjectBean[size];
            }
        };
    }

    /**
     * All four fields start null. getReturnObject returns null until a payload is set.
     */
    public SubCourseBean() {
    }

    /**
     * 0 tells Android that the envelope contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three strings in declaration order, then the payload. The Parcel constructor
        // reads them in that same order.
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMessage);
        dest.writeString(this.remark);
        // Writes the class name of ReturnObjectBean, then its own layout. A null payload writes
        // only a null marker, so reading it restores null.
        dest.writeParcelable(this.returnObject, flags);
    }

    /**
     * Reads the three strings and then the payload, matching the write order. An envelope written
     * with returnObject null comes back with three strings and a null payload.
     */
    protected SubCourseBean(Parcel in) {
        this.errorCode = in.readString();
        this.errorMessage = in.readString();
        this.remark = in.readString();
        // The ReturnObjectBean class loader resolves the stored class name. The whole nested tree,
        // including both lists and any CoverInfo, is then read through each class's own Parcel
        // constructor.
        this.returnObject = in.readParcelable(ReturnObjectBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild a whole SubCourseBean tree from a Parcel.
     */
    public static final Parcelable.Creator<SubCourseBean> CREATOR = new Parcelable.Creator<SubCourseBean>() {
        @Override
        public SubCourseBean createFromParcel(Parcel source) {
            return new SubCourseBean(source);
        }

        @Override
        public SubCourseBean[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new SubCourseBean[size];
        }
    };
}
