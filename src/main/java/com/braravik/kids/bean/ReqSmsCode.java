/*
 * Write-only body holding the phone number and its verification value, both plain strings set by
 * the caller.
 */
package com.braravik.kids.bean;

/**
 * Request body asking for an SMS code; verification is signed with the server time.
 */
public class ReqSmsCode {
    private String phone;
    private String verification;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
