/*
 * Response of the WeChat authorization whose payload extends the login result type and adds a list
 * of bound students.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

/**
 * Answer of the WeChat authorization: the WeChat user (a login result when it logs in at once) and
 * the students bound to its openId.
 */
public class ResWxUserList extends BaseResponse<ResWxUserList.WxUser> {
    public static class WxUser extends UserLoginInfo.ReturnObjectBean {
        /**
         * The entries here keep userId as a String, unlike the int userId in
         * CheckIsExistManyAccount, and they can only be read.
         */
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public static class UserListBean {
            private String userId;
            private String openId;
            private String academicName;

            public String getUserId() {
                return userId;
            }

            public String getOpenId() {
                return openId;
            }

            public String getAcademicName() {
                return academicName;
            }
        }
    }
}
