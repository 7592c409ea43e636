/*
 * Immutable pair of an int code and a success flag; unlike CodeFlag, its constructor takes the
 * code first.
 */
package com.braravik.kids.model;

public class ResultStatus {

    private final int code;
    private final boolean success;

    public ResultStatus(int code, boolean success) {
        this.code = code;
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}
