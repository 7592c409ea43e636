/*
 * A checked exception holding a code, message and extra info given by the thrower. Only code and
 * errorMessage have getters.
 */
package com.braravik.kids.common.exception;

public class ServerException extends Exception {
    private String code;
    private String errorMessage;
    private String extraInfo;

    /**
     * Values are stored as passed, with null accepted. The superclass message stays null, so
     * getMessage() does not return errorMessage.
     */
    public ServerException(String code, String errorMessage, String extraInfo) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.extraInfo = extraInfo;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
