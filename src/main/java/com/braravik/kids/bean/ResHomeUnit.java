/*
 * Models a response payload as three nested levels: HomeInfo holds a few per-response values and a
 * list of CourseInfoListBean units, and each unit holds its name, a title URL string and a list of
 * UnitCourseListBean course entries. The outer two levels are plain holders. The innermost entry
 * also implements Parcelable, so a single course can be flattened into an Android Parcel and
 * rebuilt through CREATOR. Flattening and rebuilding depend on one fixed field order, shared by
 * writeToParcel and the Parcel constructor. No accessor validates or derives anything; each getter
 * or setter reads or writes one field directly.
 */
package com.braravik.kids.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

/**
 * Declared with HomeInfo as BaseResponse's type argument, so the payload this response carries is
 * typed as HomeInfo.
 */
public class ResHomeUnit extends BaseResponse<ResHomeUnit.HomeInfo> {


    /**
     * Top level of the payload; it does not implement Parcelable, so only its individual course
     * entries can be written into a Parcel.
     */
    public static class HomeInfo {

        /**
         * Typed as Object, so it holds whatever value the populating code supplies, possibly null;
         * readers must check its runtime type before casting.
         */
        private Object unitDescList;
        private boolean hasRecordFlag;
        /**
         * unitNum and userSubCourseId also exist on every UnitCourseListBean as separate fields;
         * nothing in this file keeps the two levels in step, so setting one here leaves the course
         * entries unchanged.
         */
        private int unitNum;
        private int userSubCourseId;
        /**
         * Null until set; the getter returns the stored list itself rather than a copy, so changes
         * made through it are seen by this HomeInfo.
         */
        private List<CourseInfoListBean> courseInfoList;

        public Object getUnitDescList() {
            return unitDescList;
        }

        public void setUnitDescList(Object unitDescList) {
            this.unitDescList = unitDescList;
        }

        public boolean isHasRecordFlag() {
            return hasRecordFlag;
        }

        public void setHasRecordFlag(boolean hasRecordFlag) {
            this.hasRecordFlag = hasRecordFlag;
        }

        public int getUnitNum() {
            return unitNum;
        }

        public void setUnitNum(int unitNum) {
            this.unitNum = unitNum;
        }

        public int getUserSubCourseId() {
            return userSubCourseId;
        }

        public void setUserSubCourseId(int userSubCourseId) {
            this.userSubCourseId = userSubCourseId;
        }

        public List<CourseInfoListBean> getCourseInfoList() {
            return courseInfoList;
        }

        public void setCourseInfoList(List<CourseInfoListBean> courseInfoList) {
            this.courseInfoList = courseInfoList;
        }

        /**
         * One unit of the payload: a name, a title URL string and its course entries in list
         * order; like HomeInfo it is a plain holder and is not Parcelable.
         */
        public static class CourseInfoListBean {

            private String unitTitleUrl;
            private String unitName;
            private List<UnitCourseListBean> unitCourseList;

            public String getUnitTitleUrl() {
                return unitTitleUrl;
            }

            public void setUnitTitleUrl(String unitTitleUrl) {
                this.unitTitleUrl = unitTitleUrl;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public List<UnitCourseListBean> getUnitCourseList() {
                return unitCourseList;
            }

            public void setUnitCourseList(List<UnitCourseListBean> unitCourseList) {
                this.unitCourseList = unitCourseList;
            }

            /**
             * A single course entry and the only Parcelable type in this file, which lets one
             * entry travel inside a Parcel, for example as an Intent extra, and be rebuilt on the
             * other side.
             */
            public static class UnitCourseListBean implements Parcelable {

                private String preCourseContentInfo;


                /**
                 * courseType and status are free strings; this class does not limit them to any
                 * fixed set of values or check them.
                 */
                private String courseType;
                private String status;
                private String coverUrl;
                private int currentChapter;


                /**
                 * Written only by setLocked and carried through the Parcel as a single byte; a
                 * bean built with the no-arg constructor starts with false.
                 */
                private boolean isLocked;

                public String getPreCourseContentInfo() {
                    return preCourseContentInfo;
                }

                public void setPreCourseContentInfo(String preCourseContentInfo) {
                    this.preCourseContentInfo = preCourseContentInfo;
                }

                /**
                 * Per-course preload settings; the two config strings are stored exactly as given,
                 * with no parsing or validation in this class.
                 */
                private boolean enablePreloadFlag;
                private String preloadConfig;
                private String commonPreloadConfig;

                public boolean isEnablePreloadFlag() {
                    return enablePreloadFlag;
                }

                public void setEnablePreloadFlag(boolean enablePreloadFlag) {
                    this.enablePreloadFlag = enablePreloadFlag;
                }

                public String getPreloadConfig() {
                    return preloadConfig;
                }

                public void setPreloadConfig(String preloadConfig) {
                    this.preloadConfig = preloadConfig;
                }

                public String getCommonPreloadConfig() {
                    return commonPreloadConfig;
                }

                public void setCommonPreloadConfig(String commonPreloadConfig) {
                    this.commonPreloadConfig = commonPreloadConfig;
                }

                public boolean isLocked() {
                    return isLocked;
                }

                public void setLocked(boolean locked) {
                    isLocked = locked;
                }

                /**
                 * Fields are declared between accessors throughout the class; their position has
                 * no effect on parceling, which follows only the explicit order in writeToParcel
                 * and the Parcel constructor.
                 */
                private boolean isBuy;

                /**
                 * isBuy() and isIsBuy() read this same field, and setBuy and setIsBuy both assign
                 * it, so either pair may be used and each sees changes made through the other.
                 */
                public boolean isBuy() {
                    return isBuy;
                }

                public void setBuy(boolean buy) {
                    isBuy = buy;
                }

                /**
                 * Placement-test state: three flags and a paper id, parceled right after coverUrl
                 * in the order card flag, times-up flag, joined flag, paper id.
                 */
                private boolean isPlacementTestCard;
                private boolean timesUpToJoinPlacementTest;

                public boolean isPlacementTestCard() {
                    return isPlacementTestCard;
                }

                public void setPlacementTestCard(boolean placementTestCard) {
                    isPlacementTestCard = placementTestCard;
                }

                public boolean isTimesUpToJoinPlacementTest() {
                    return timesUpToJoinPlacementTest;
                }

                public void setTimesUpToJoinPlacementTest(boolean timesUpToJoinPlacementTest) {
                    this.timesUpToJoinPlacementTest = timesUpToJoinPlacementTest;
                }

                public boolean isJoinPlacementTest() {
                    return isJoinPlacementTest;
                }

                public void setJoinPlacementTest(boolean joinPlacementTest) {
                    isJoinPlacementTest = joinPlacementTest;
                }

                public int getPlacementTestPaperId() {
                    return placementTestPaperId;
                }

                public void setPlacementTestPaperId(int placementTestPaperId) {
                    this.placementTestPaperId = placementTestPaperId;
                }

                private boolean isJoinPlacementTest;
                private int placementTestPaperId;

                /**
                 * isTestCard() and isIsTestCard() return the same field, and setTestCard and
                 * setIsTestCard both assign it, so the two pairs are interchangeable.
                 */
                public boolean isTestCard() {
                    return isTestCard;
                }

                public void setTestCard(boolean testCard) {
                    isTestCard = testCard;
                }

                private boolean isTestCard;

                public String getCourseType() {
                    return courseType;
                }

                public void setCourseType(String courseType) {
                    this.courseType = courseType;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public int getCurrentChapter() {
                    return currentChapter;
                }

                public void setCurrentChapter(int currentChapter) {
                    this.currentChapter = currentChapter;
                }

                /**
                 * Identity, schedule and teacher data. subCourseId, the timestamps,
                 * isResourcePackage, isFormalStudent and cardStyleFlag are held as Strings, and
                 * this class never parses them, so any comparison on them is a text comparison.
                 */
                private int userId;
                private int userSubCourseId;
                private int courseId;
                private int teachPlatformId;
                private String subCourseName;
                private String courseTag;
                private String levelType;
                /**
                 * A String, while courseId and userSubCourseId are int; code joining these ids
                 * must convert explicitly rather than assume one shared type.
                 */
                private String subCourseId;
                private String attendStartTimestamp;
                private String subCourseStatus;
                private String actualAttendTimestamp;
                private String planEndTimestamp;
                private boolean appointmentStatus;
                private String teacherHeadName;
                private String qrCode;
                private String teacherHeadPortrait;
                private String framedPictureJsonb;
                private String isResourcePackage;
                private String isFormalStudent;
                private int courseIndex;
                private int unitNum;
                private int starNums;
                private String courseStartTimestamp;
                private String cardStyleFlag;
                private int testPaperId;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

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

                public int getTeachPlatformId() {
                    return teachPlatformId;
                }

                public void setTeachPlatformId(int teachPlatformId) {
                    this.teachPlatformId = teachPlatformId;
                }

                public String getSubCourseName() {
                    return subCourseName;
                }

                public void setSubCourseName(String subCourseName) {
                    this.subCourseName = subCourseName;
                }

                public String getCourseTag() {
                    return courseTag;
                }

                public void setCourseTag(String courseTag) {
                    this.courseTag = courseTag;
                }

                public String getLevelType() {
                    return levelType;
                }

                public void setLevelType(String levelType) {
                    this.levelType = levelType;
                }

                public String getSubCourseId() {
                    return subCourseId;
                }

                public void setSubCourseId(String subCourseId) {
                    this.subCourseId = subCourseId;
                }

                public String getAttendStartTimestamp() {
                    return attendStartTimestamp;
                }

                public void setAttendStartTimestamp(String attendStartTimestamp) {
                    this.attendStartTimestamp = attendStartTimestamp;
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

                /**
                 * Second accessor pair over the isBuy field; see isBuy() and setBuy, which read
                 * and write the same value.
                 */
                public boolean isIsBuy() {
                    return isBuy;
                }

                public void setIsBuy(boolean isBuy) {
                    this.isBuy = isBuy;
                }

                public String getPlanEndTimestamp() {
                    return planEndTimestamp;
                }

                public void setPlanEndTimestamp(String planEndTimestamp) {
                    this.planEndTimestamp = planEndTimestamp;
                }

                public boolean isAppointmentStatus() {
                    return appointmentStatus;
                }

                public void setAppointmentStatus(boolean appointmentStatus) {
                    this.appointmentStatus = appointmentStatus;
                }

                public String getTeacherHeadName() {
                    return teacherHeadName;
                }

                public void setTeacherHeadName(String teacherHeadName) {
                    this.teacherHeadName = teacherHeadName;
                }

                public String getQrCode() {
                    return qrCode;
                }

                public void setQrCode(String qrCode) {
                    this.qrCode = qrCode;
                }

                public String getTeacherHeadPortrait() {
                    return teacherHeadPortrait;
                }

                public void setTeacherHeadPortrait(String teacherHeadPortrait) {
                    this.teacherHeadPortrait = teacherHeadPortrait;
                }

                public String getFramedPictureJsonb() {
                    return framedPictureJsonb;
                }

                public void setFramedPictureJsonb(String framedPictureJsonb) {
                    this.framedPictureJsonb = framedPictureJsonb;
                }

                public String getIsResourcePackage() {
                    return isResourcePackage;
                }

                public void setIsResourcePackage(String isResourcePackage) {
                    this.isResourcePackage = isResourcePackage;
                }

                public String getIsFormalStudent() {
                    return isFormalStudent;
                }

                public void setIsFormalStudent(String isFormalStudent) {
                    this.isFormalStudent = isFormalStudent;
                }

                public int getCourseIndex() {
                    return courseIndex;
                }

                public void setCourseIndex(int courseIndex) {
                    this.courseIndex = courseIndex;
                }

                public int getUnitNum() {
                    return unitNum;
                }

                public void setUnitNum(int unitNum) {
                    this.unitNum = unitNum;
                }

                public int getStarNums() {
                    return starNums;
                }

                public void setStarNums(int starNums) {
                    this.starNums = starNums;
                }

                public String getCourseStartTimestamp() {
                    return courseStartTimestamp;
                }

                public void setCourseStartTimestamp(String courseStartTimestamp) {
                    this.courseStartTimestamp = courseStartTimestamp;
                }

                public String getCardStyleFlag() {
                    return cardStyleFlag;
                }

                public void setCardStyleFlag(String cardStyleFlag) {
                    this.cardStyleFlag = cardStyleFlag;
                }

                /**
                 * Second accessor pair over the isTestCard field, equivalent to isTestCard() and
                 * setTestCard.
                 */
                public boolean isIsTestCard() {
                    return isTestCard;
                }

                public void setIsTestCard(boolean isTestCard) {
                    this.isTestCard = isTestCard;
                }

                public int getTestPaperId() {
                    return testPaperId;
                }

                public void setTestPaperId(int testPaperId) {
                    this.testPaperId = testPaperId;
                }

                /**
                 * Builds a debug string from userId through testPaperId; preCourseContentInfo,
                 * courseType, status, coverUrl, currentChapter, isLocked, the preload fields and
                 * the placement-test fields are left out. String values are wrapped in single
                 * quotes except qrCode, and a null String prints as null, so userId 7 with no
                 * subCourseName gives text starting UnitCourseListBean{userId=7, ...
                 * subCourseName='null'.
                 */
                @Override
                public String toString() {
                    return "UnitCourseListBean{" +
                            "userId=" + userId +
                            ", userSubCourseId=" + userSubCourseId +
                            ", courseId=" + courseId +
                            ", teachPlatformId=" + teachPlatformId +
                            ", subCourseName='" + subCourseName + '\'' +
                            ", courseTag='" + courseTag + '\'' +
                            ", levelType='" + levelType + '\'' +
                            ", subCourseId='" + subCourseId + '\'' +
                            ", attendStartTimestamp='" + attendStartTimestamp + '\'' +
                            ", subCourseStatus='" + subCourseStatus + '\'' +
                            ", actualAttendTimestamp='" + actualAttendTimestamp + '\'' +
                            ", isBuy=" + isBuy +
                            ", planEndTimestamp='" + planEndTimestamp + '\'' +
                            ", appointmentStatus=" + appointmentStatus +
                            ", teacherHeadName='" + teacherHeadName + '\'' +
                            ", qrCode=" + qrCode +
                            ", teacherHeadPortrait='" + teacherHeadPortrait + '\'' +
                            ", framedPictureJsonb='" + framedPictureJsonb + '\'' +
                            ", isResourcePackage='" + isResourcePackage + '\'' +
                            ", isFormalStudent='" + isFormalStudent + '\'' +
                            ", courseIndex=" + courseIndex +
                            ", unitNum=" + unitNum +
                            ", starNums=" + starNums +
                            ", courseStartTimestamp='" + courseStartTimestamp + '\'' +
                            ", cardStyleFlag='" + cardStyleFlag + '\'' +
                            ", isTestCard=" + isTestCard +
                            ", testPaperId=" + testPaperId +
                            '}';
                }

                /**
                 * Returns 0, declaring that the flattened form holds no special contents such as
                 * file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes every field in a fixed order that the Parcel constructor reads back one
                 * for one. Parcel stores values by position with no names, so inserting, removing
                 * or reordering a write here without the same change there shifts every later
                 * value into the wrong field; swapping the coverUrl and courseStartTimestamp
                 * writes, for example, would make a rebuilt entry show each in the other's field.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // String fields may be null; writeString records the null and readString
                    // returns null for it, so null survives the round trip.
                    dest.writeString(this.preCourseContentInfo);
                    dest.writeString(this.courseType);
                    dest.writeString(this.status);
                    // The kind must match slot by slot as well as the order: a value written with
                    // writeInt here must be read with readInt at the same position in the
                    // constructor.
                    dest.writeInt(this.currentChapter);
                    dest.writeInt(this.userId);
                    dest.writeInt(this.userSubCourseId);
                    dest.writeInt(this.courseId);
                    dest.writeInt(this.teachPlatformId);
                    dest.writeString(this.subCourseName);
                    dest.writeString(this.courseTag);
                    dest.writeString(this.levelType);
                    dest.writeString(this.subCourseId);
                    dest.writeString(this.attendStartTimestamp);
                    dest.writeString(this.subCourseStatus);
                    dest.writeString(this.actualAttendTimestamp);
                    // Booleans go out as one byte, 1 for true and 0 for false; isBuy true writes
                    // 1, and the constructor's 1 != 0 check turns it back into true.
                    dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
                    dest.writeString(this.planEndTimestamp);
                    dest.writeByte(this.appointmentStatus ? (byte) 1 : (byte) 0);
                    dest.writeString(this.teacherHeadName);
                    dest.writeString(this.qrCode);
                    dest.writeString(this.teacherHeadPortrait);
                    dest.writeString(this.framedPictureJsonb);
                    dest.writeString(this.isResourcePackage);
                    dest.writeString(this.isFormalStudent);
                    dest.writeInt(this.courseIndex);
                    dest.writeInt(this.unitNum);
                    dest.writeInt(this.starNums);
                    dest.writeString(this.courseStartTimestamp);
                    // coverUrl is written here, after courseStartTimestamp rather than near the
                    // other display strings, and the constructor reads it at the same point.
                    dest.writeString(this.coverUrl);
                    dest.writeByte(this.isPlacementTestCard ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.timesUpToJoinPlacementTest ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.isJoinPlacementTest ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.placementTestPaperId);
                    dest.writeByte(this.isLocked ? (byte) 1 : (byte) 0);
                    // The preload flag and both preload config strings sit between the lock byte
                    // and cardStyleFlag, in the same place on the read side.
                    dest.writeByte(this.enablePreloadFlag ? (byte) 1 : (byte) 0);
                    dest.writeString(this.preloadConfig);
                    dest.writeString(this.commonPreloadConfig);
                    // cardStyleFlag, isTestCard and testPaperId close the parcel; a field appended
                    // after testPaperId in both methods leaves every earlier position unchanged.
                    dest.writeString(this.cardStyleFlag);
                    dest.writeByte(this.isTestCard ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.testPaperId);
                }

                /**
                 * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so
                 * this one is written out for plain construction; it leaves every field at its
                 * default of false, 0 or null.
                 */
                public UnitCourseListBean() {
                }

                /**
                 * Rebuilds an entry by reading values in exactly the order writeToParcel wrote
                 * them; being protected, code outside the package and its subclasses reaches it
                 * through CREATOR.
                 */
                protected UnitCourseListBean(Parcel in) {
                    this.preCourseContentInfo = in.readString();
                    this.courseType = in.readString();
                    this.status = in.readString();
                    this.currentChapter = in.readInt();
                    this.userId = in.readInt();
                    this.userSubCourseId = in.readInt();
                    this.courseId = in.readInt();
                    this.teachPlatformId = in.readInt();
                    this.subCourseName = in.readString();
                    this.courseTag = in.readString();
                    this.levelType = in.readString();
                    this.subCourseId = in.readString();
                    this.attendStartTimestamp = in.readString();
                    this.subCourseStatus = in.readString();
                    this.actualAttendTimestamp = in.readString();
                    // Any non-zero byte means true, matching the 1 or 0 written for each boolean.
                    this.isBuy = in.readByte() != 0;
                    this.planEndTimestamp = in.readString();
                    this.appointmentStatus = in.readByte() != 0;
                    this.teacherHeadName = in.readString();
                    this.qrCode = in.readString();
                    this.teacherHeadPortrait = in.readString();
                    this.framedPictureJsonb = in.readString();
                    this.isResourcePackage = in.readString();
                    this.isFormalStudent = in.readString();
                    this.courseIndex = in.readInt();
                    this.unitNum = in.readInt();
                    this.starNums = in.readInt();
                    this.courseStartTimestamp = in.readString();
                    this.coverUrl = in.readString();
                    this.isPlacementTestCard = in.readByte() != 0;
                    this.timesUpToJoinPlacementTest = in.readByte() != 0;
                    this.isJoinPlacementTest = in.readByte() != 0;
                    this.placementTestPaperId = in.readInt();
                    this.isLocked = in.readByte() != 0;
                    this.enablePreloadFlag = in.readByte() != 0;
                    this.preloadConfig = in.readString();
                    this.commonPreloadConfig = in.readString();
                    this.cardStyleFlag = in.readString();
                    this.isTestCard = in.readByte() != 0;
                    this.testPaperId = in.readInt();
                }

                /**
                 * Android's Parcelable contract looks up a public static field named CREATOR to
                 * rebuild instances, so renaming or removing it breaks unparceling of this type.
                 */
                public static final Parcelable.Creator<UnitCourseListBean> CREATOR = new Parcelable.Creator<UnitCourseListBean>() {
                    @Override
                    public UnitCourseListBean createFromParcel(Parcel source) {
                        // Delegates to the protected constructor, which consumes this entry's
                        // values starting from the parcel's current read position.
                        return new UnitCourseListBean(source);
                    }

                    @Override
                    public UnitCourseListBean[] newArray(int size) {
                        // Returns an array of the requested size whose slots are all null, for the
                        // caller to fill.
                        return new UnitCourseListBean[size];
                    }
                };
            }
        }
    }
}
