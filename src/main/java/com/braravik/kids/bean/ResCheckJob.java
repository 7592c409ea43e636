/*
 * Extends BaseResponse with CheckJobResult as its data type, which carries a total tries count, a
 * job rank and a sub-course status flag, all as strings.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

public class ResCheckJob  extends BaseResponse<ResCheckJob.CheckJobResult> {
    public static class CheckJobResult{
        /**
         * Kept as a String even though it is a count; parse it before doing arithmetic, and expect
         * null when it is unset.
         */
        private String totalTries;

        public String getTotalTries() {
            return totalTries;
        }

        public void setTotalTries(String totalTries) {
            this.totalTries = totalTries;
        }

        private String jobRank;
        private String subCourseStatusFlag;

        public String getJobRank() {
            return jobRank;
        }

        public void setJobRank(String jobRank) {
            this.jobRank = jobRank;
        }

        public String getSubCourseStatusFlag() {
            return subCourseStatusFlag;
        }

        public void setSubCourseStatusFlag(String subCourseStatusFlag) {
            this.subCourseStatusFlag = subCourseStatusFlag;
        }
    }
}
