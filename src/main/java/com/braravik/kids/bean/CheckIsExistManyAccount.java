/*
 * Response whose payload lists the students tied to one login id, plus an account flag. The
 * student entries come from the server, and the app can afterwards write uid, openId and
 * academicName into them.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

/**
 * Students linked to one login id, and whether the login id has an account in the Hema client.
 */
public class CheckIsExistManyAccount extends BaseResponse<CheckIsExistManyAccount.AccountInfo> {
    public static class AccountInfo {
        /**
         * There is no initializer, so this stays null when nothing fills it; callers check before
         * iterating.
         */
        private List<UserListBean> userList;
        private boolean hasHemaAccount;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public boolean isHasHemaAccount() {
            return hasHemaAccount;
        }

        /**
         * One student. uid and openId are filled by the app for the WeChat flow.
         */
        public static class UserListBean {
            private String uid;
            private String openId;
            private String academicName;
            private String loginId;
            /**
             * userId is an int here, while uid is text; LoginBean.userId uses the same int type.
             */
            private int userId;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getOpenId() {
                return openId;
            }

            public void setOpenId(String openId) {
                this.openId = openId;
            }

            public String getAcademicName() {
                return academicName;
            }

            public void setAcademicName(String academicName) {
                this.academicName = academicName;
            }

            public String getLoginId() {
                return loginId;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
