/*
 * Reply to the web page's user-info request: the caller sets the protocol and fills a data block
 * of user fields one setter at a time. There are no getters, and no field depends on another.
 */
package com.braravik.kids.bean.web;

/**
 * 100001 的回复：用户信息
 */
public class WebResUserInfo {

    private int protocol;
    private DataBean data;

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any field that is not set stays null, and age stays 0, so a caller that skips a setter
     * leaves that value empty in the reply.
     */
    public static class DataBean {
        private String token;
        private String userId;
        private String userNickName;
        private String sex;
        /**
         * age is the only numeric field; userId and studentNumber stay Strings.
         */
        private int age;
        private String grade;
        private String root;
        private String studentNumber;
        private String openId;
        private String ossRoot;

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setRoot(String root) {
            this.root = root;
        }

        public void setStudentNumber(String studentNumber) {
            this.studentNumber = studentNumber;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setOssRoot(String ossRoot) {
            this.ossRoot = ossRoot;
        }
    }
}
