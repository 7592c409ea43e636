/*
 * Password-login body that the caller fills through setters; userId and password can be read back,
 * loginId cannot.
 */
package com.braravik.kids.bean;

/**
 * Request body of the password login: login id, the chosen student and the password.
 */
public class LoginBean {
    private String loginId;
    /**
     * An int, so it is 0 when no student was set.
     */
    private int userId;
    private String password;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
