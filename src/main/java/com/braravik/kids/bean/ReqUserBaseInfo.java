/*
 * Mutable profile-update body with a getter and a setter for each field, so a screen can fill it
 * in and read it again before sending.
 */
package com.braravik.kids.bean;

/**
 * Request body of the user base info update. sex is "male" or "female", userBirthday "y-m-d".
 */
public class ReqUserBaseInfo {
    private String academicName;
    private String userNickName;
    /**
     * setSex and setUserBirthday store any string, so only the callers keep sex and the birthday
     * to the expected values and format.
     */
    private String sex;
    private String userBirthday;

    public String getAcademicName() {
        return academicName;
    }

    public void setAcademicName(String academicName) {
        this.academicName = academicName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }
}
