/*
 * Request body that is mostly write-only; only loginId can be read back.
 */
package com.braravik.kids.bean;

/**
 * Request body of the SMS-code login.
 */
public class ReqSmsLogin {
    private String loginId;
    /**
     * userId is a String here, unlike the int userId in LoginBean, so callers convert it before
     * setting.
     */
    private String userId;
    private String smsCode;
    private String loginType;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
