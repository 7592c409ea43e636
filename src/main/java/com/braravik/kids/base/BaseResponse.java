/*
 * Generic envelope that server answers are read into; subclasses fix T to their payload type, and
 * every field can only be read through a getter.
 */
package com.braravik.kids.base;

/**
 * Envelope of every server answer: success flag and code, the error code, message and remark, and
 * the payload in returnObject.
 */
public class BaseResponse<T> {

    private boolean success;
    /**
     * code is numeric and errorCode is text; both are kept exactly as received.
     */
    private int code;
    private String errorCode;
    private String errorMessage;
    private String remark;
    private T returnObject;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRemark() {
        return remark;
    }

    public T getReturnObject() {
        return returnObject;
    }
}
