/*
 * Holds the profile payload of a server response. ResProfile binds BaseResponse to ProfileData,
 * and ProfileData only stores and returns its own fields, with no checks or derived values. The
 * course, lesson, work and change counts arrive as text, while the star total and learning days
 * are ints, so callers must parse the text counts before doing any arithmetic. The formal-student
 * flag has two accessor pairs over one field.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

/**
 * Adds no members of its own; everything beyond the type argument comes from BaseResponse.
 */
public class ResProfile extends BaseResponse<ResProfile.ProfileData> {


    /**
     * Plain mutable holder with no validation. A field that is never set stays null for a String,
     * false for the boolean and 0 for an int.
     */
    public static class ProfileData{
        /**
         * Kept as a String, so a finished-versus-total ratio needs both this and
         * annualPackageCourseTotalNums parsed first. For example, "3" and "12" give 3 of 12.
         */
        private String annualPackageCourseFinishNums;

        private String annualPackageCourseTotalNums;

        private String academicName;

        /**
         * The total and finished sailing lesson counts are separate Strings; nothing here checks
         * that the finished count stays at or below the total.
         */
        private String sailingLessonTotalNums;

        private String sailingLessonFinishNums;

        private String finishWorkNums;

        /**
         * Read and written by both isFormalStudent/setFormalStudent and
         * isIsFormalStudent/setIsFormalStudent, so a write through either pair is seen by the
         * other.
         */
        private boolean isFormalStudent;

        /**
         * Text here, whereas UserLoginInfo.ReturnObjectBean holds personalIntegral as an int.
         */
        private String personalIntegral;

        private String finishChangeNums;

        private String userNickName;

        private String headPortrait;

        /**
         * An int, unlike the counts above, so it defaults to 0 rather than null when unset;
         * learningDays below behaves the same way.
         */
        private int totalStarNums;

        private String currLevel;

        private int learningDays;

        public boolean isFormalStudent() {
            return isFormalStudent;
        }

        public void setFormalStudent(boolean formalStudent) {
            isFormalStudent = formalStudent;
        }

        public String getAnnualPackageCourseFinishNums() {
            return annualPackageCourseFinishNums;
        }

        public void setAnnualPackageCourseFinishNums(String annualPackageCourseFinishNums) {
            this.annualPackageCourseFinishNums = annualPackageCourseFinishNums;
        }

        public String getAnnualPackageCourseTotalNums() {
            return annualPackageCourseTotalNums;
        }

        public void setAnnualPackageCourseTotalNums(String annualPackageCourseTotalNums) {
            this.annualPackageCourseTotalNums = annualPackageCourseTotalNums;
        }

        public String getAcademicName() {
            return academicName;
        }

        public void setAcademicName(String academicName) {
            this.academicName = academicName;
        }

        public String getSailingLessonTotalNums() {
            return sailingLessonTotalNums;
        }

        public void setSailingLessonTotalNums(String sailingLessonTotalNums) {
            this.sailingLessonTotalNums = sailingLessonTotalNums;
        }

        public String getSailingLessonFinishNums() {
            return sailingLessonFinishNums;
        }

        public void setSailingLessonFinishNums(String sailingLessonFinishNums) {
            this.sailingLessonFinishNums = sailingLessonFinishNums;
        }

        public String getFinishWorkNums() {
            return finishWorkNums;
        }

        public void setFinishWorkNums(String finishWorkNums) {
            this.finishWorkNums = finishWorkNums;
        }

        /**
         * Returns the same field as isFormalStudent(), so the two getters can never disagree.
         */
        public boolean isIsFormalStudent() {
            return isFormalStudent;
        }

        public void setIsFormalStudent(boolean isFormalStudent) {
            this.isFormalStudent = isFormalStudent;
        }

        public String getPersonalIntegral() {
            return personalIntegral;
        }

        public void setPersonalIntegral(String personalIntegral) {
            this.personalIntegral = personalIntegral;
        }

        public String getFinishChangeNums() {
            return finishChangeNums;
        }

        public void setFinishChangeNums(String finishChangeNums) {
            this.finishChangeNums = finishChangeNums;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public int getTotalStarNums() {
            return totalStarNums;
        }

        public void setTotalStarNums(int totalStarNums) {
            this.totalStarNums = totalStarNums;
        }

        public String getCurrLevel() {
            return currLevel;
        }

        public void setCurrLevel(String currLevel) {
            this.currLevel = currLevel;
        }

        public int getLearningDays() {
            return learningDays;
        }

        public void setLearningDays(int learningDays) {
            this.learningDays = learningDays;
        }
    }

}
