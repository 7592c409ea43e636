/*
 * Request payload of four strings: appleId, loginId, smsCode and typeFlag. Only typeFlag has a
 * preset value.
 */
package com.braravik.kids.bean;

public class ReqBindPhone {
    private String appleId;
    private String loginId;
    private String smsCode;
    /**
     * Preset so that a request built without calling setTypeFlag still carries "weChatAuth"; any
     * other flow must overwrite it.
     */
    private String typeFlag = "weChatAuth";

    public String getAppleId() {
        return appleId;
    }

    public void setAppleId(String appleId) {
        this.appleId = appleId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }
}
