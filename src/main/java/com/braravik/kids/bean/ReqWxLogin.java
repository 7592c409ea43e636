/*
 * Both ids are set in the constructor, and there are no setters or getters.
 */
package com.braravik.kids.bean;

/**
 * Request body of the WeChat login with one chosen student.
 */
public class ReqWxLogin {
    private String userId;
    private String openId;

    public ReqWxLogin(String userId, String openId) {
        this.userId = userId;
        this.openId = openId;
    }
}
