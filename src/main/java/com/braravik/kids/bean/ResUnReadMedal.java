/*
 * Describes a response listing the medals a user has not yet opened. ResUnReadMedal binds
 * BaseResponse to MedalInfo, which pairs a yes/no flag with a list of UserNotOpenMdedalListBean
 * entries. The flag and the list are separate fields and nothing here keeps them consistent, so a
 * caller checking hasNotOpenRecord must still allow for a null or empty list.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

public class ResUnReadMedal extends BaseResponse<ResUnReadMedal.MedalInfo> {


    /**
     * Holder for the wrapped data, with no logic beyond field access.
     */
    public static class MedalInfo {

        private boolean hasNotOpenRecord;
        /**
         * Null until set. The getter returns the stored reference itself, so changes made to the
         * returned list show through this object.
         */
        private List<UserNotOpenMdedalListBean> userNotOpenMdedalList;

        public boolean isHasNotOpenRecord() {
            return hasNotOpenRecord;
        }

        public void setHasNotOpenRecord(boolean hasNotOpenRecord) {
            this.hasNotOpenRecord = hasNotOpenRecord;
        }

        public List<UserNotOpenMdedalListBean> getUserNotOpenMdedalList() {
            return userNotOpenMdedalList;
        }

        public void setUserNotOpenMdedalList(List<UserNotOpenMdedalListBean> userNotOpenMdedalList) {
            this.userNotOpenMdedalList = userNotOpenMdedalList;
        }

        /**
         * One medal entry. The two ids are ints that default to 0; every other field is a String
         * that defaults to null.
         */
        public static class UserNotOpenMdedalListBean {

            private int userId;
            private int userMdedalId;
            /**
             * Number, level and type are Strings, so comparing or sorting by them is textual
             * unless they are parsed. For example, "10" sorts before "9".
             */
            private String mdedalNumber;
            private String mdedalDesc;
            private String mdedalLevel;
            private String mdedalType;
            /**
             * The underscore name is kept as is, and its accessors follow it as getSys_param_value
             * and setSys_param_value.
             */
            private String sys_param_value;
            /**
             * Stored as text, so callers must parse it before comparing times.
             */
            private String createTimestamp;
            private String mdedalPath;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getUserMdedalId() {
                return userMdedalId;
            }

            public void setUserMdedalId(int userMdedalId) {
                this.userMdedalId = userMdedalId;
            }

            public String getMdedalNumber() {
                return mdedalNumber;
            }

            public void setMdedalNumber(String mdedalNumber) {
                this.mdedalNumber = mdedalNumber;
            }

            public String getMdedalDesc() {
                return mdedalDesc;
            }

            public void setMdedalDesc(String mdedalDesc) {
                this.mdedalDesc = mdedalDesc;
            }

            public String getMdedalLevel() {
                return mdedalLevel;
            }

            public void setMdedalLevel(String mdedalLevel) {
                this.mdedalLevel = mdedalLevel;
            }

            public String getMdedalType() {
                return mdedalType;
            }

            public void setMdedalType(String mdedalType) {
                this.mdedalType = mdedalType;
            }

            public String getSys_param_value() {
                return sys_param_value;
            }

            public void setSys_param_value(String sys_param_value) {
                this.sys_param_value = sys_param_value;
            }

            public String getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(String createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public String getMdedalPath() {
                return mdedalPath;
            }

            public void setMdedalPath(String mdedalPath) {
                this.mdedalPath = mdedalPath;
            }
        }
    }
}
