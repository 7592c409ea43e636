/*
 * Password-change body holding the old password, the new one and a confirmation; only the new
 * password has a getter.
 */
package com.braravik.kids.bean;

/**
 * Request body of the password change.
 */
public class UpdateUserAccountPwd {
    private String oldPwd;
    private String newPwd;
    /**
     * The name comfirmPwd is kept as spelled; renaming the field would change the key that a
     * name-based serializer writes.
     */
    private String comfirmPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setComfirmPwd(String comfirmPwd) {
        this.comfirmPwd = comfirmPwd;
    }
}
