/*
 * Request message whose protocol is initialized to 100002, so a new instance carries that code
 * until setProtocol replaces it. Its DataBean holds a currentVideoObj string and a
 * PlatFormDataBean of fifteen String fields. Data goes in only through setters: a caller fills a
 * PlatFormDataBean, sets it on a DataBean, and sets that on the outer object. The setters store
 * references without copying, so later changes to a held PlatFormDataBean show through the outer
 * object, and nothing here parses or range-checks any value.
 */
package com.braravik.kids.bean.web;

public class WebReq100002 {


    /**
     * protocol : 100002
     * data : {"currentVideoObj":"","platFormData":{}}
     */

    private int protocol = 100002;
    /**
     * Null until setData is called; the sample in the class comment shows currentVideoObj as an
     * empty string and platFormData as an empty object.
     */
    private DataBean data;

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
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
         * currentVideoObj :
         * platFormData : {}
         */

        private String currentVideoObj;
        /**
         * getPlatFormData returns the same instance that setPlatFormData stored, so edits made
         * through it change what this DataBean holds.
         */
        private PlatFormDataBean platFormData;

        public String getCurrentVideoObj() {
            return currentVideoObj;
        }

        public void setCurrentVideoObj(String currentVideoObj) {
            this.currentVideoObj = currentVideoObj;
        }

        public PlatFormDataBean getPlatFormData() {
            return platFormData;
        }

        public void setPlatFormData(PlatFormDataBean platFormData) {
            this.platFormData = platFormData;
        }

        /**
         * Every field here is a String, so values that WebRes20004 types as int, such as
         * subCourseSequences, teachPlatformId and userSubCourseId, must be turned into text by
         * whoever fills this bean; for example, an int 12 becomes "12".
         */
        public static class PlatFormDataBean {
            private String subCourseSequences;
            /**
             * Kept as text rather than a boolean, so its accessor is getIsFormalStudent, not
             * isFormalStudent.
             */
            private String isFormalStudent;
            private String tpUuid;
            private String jobUuid;
            private String subCourseName;
            /**
             * The expand and base step sequences each come as a current/max pair of strings stored
             * independently; no order between a current value and its max is enforced here.
             */
            private String expandMaxStepSequence;
            private String expandStepSequence;
            private String expandSubCourseStatus;
            private String baseStepSequence;
            private String baseMaxStepSequence;
            private String subCourseStatus;
            private String courseType;
            private String userSubCourseId;
            private String  teachPlatformId;
            /**
             * Starts as the two-character text "[]" instead of null, unlike every other field in
             * this class, so getStepJsonb returns a non-null value until setStepJsonb stores
             * something else, including null.
             */
            private String stepJsonb = "[]";

            public String getStepJsonb() {
                return stepJsonb;
            }

            public void setStepJsonb(String stepJsonb) {
                this.stepJsonb = stepJsonb;
            }

            public String getTeachPlatformId() {
                return teachPlatformId;
            }

            public void setTeachPlatformId(String teachPlatformId) {
                this.teachPlatformId = teachPlatformId;
            }

            public String getUserSubCourseId() {
                return userSubCourseId;
            }

            public void setUserSubCourseId(String userSubCourseId) {
                this.userSubCourseId = userSubCourseId;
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

            public String getCourseType() {
                return courseType;
            }

            public void setCourseType(String courseType) {
                this.courseType = courseType;
            }

            public String getSubCourseSequences() {
                return subCourseSequences;
            }

            public void setSubCourseSequences(String subCourseSequences) {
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

            public String getSubCourseName() {
                return subCourseName;
            }

            public void setSubCourseName(String subCourseName) {
                this.subCourseName = subCourseName;
            }

            public String getExpandMaxStepSequence() {
                return expandMaxStepSequence;
            }

            public void setExpandMaxStepSequence(String expandMaxStepSequence) {
                this.expandMaxStepSequence = expandMaxStepSequence;
            }

            public String getExpandStepSequence() {
                return expandStepSequence;
            }

            public void setExpandStepSequence(String expandStepSequence) {
                this.expandStepSequence = expandStepSequence;
            }

            public String getBaseStepSequence() {
                return baseStepSequence;
            }

            public void setBaseStepSequence(String baseStepSequence) {
                this.baseStepSequence = baseStepSequence;
            }

            public String getBaseMaxStepSequence() {
                return baseMaxStepSequence;
            }

            public void setBaseMaxStepSequence(String baseMaxStepSequence) {
                this.baseMaxStepSequence = baseMaxStepSequence;
            }

            public String getIsFormalStudent() {
                return isFormalStudent;
            }

            public void setIsFormalStudent(String isFormalStudent) {
                this.isFormalStudent = isFormalStudent;
            }
        }
    }
}
