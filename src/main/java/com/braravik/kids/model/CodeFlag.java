/*
 * Immutable pair of a success flag and an int code, both fixed by the constructor, which takes
 * success first.
 */
package com.braravik.kids.model;

public class CodeFlag {

    private final boolean success;
    private final int code;

    public CodeFlag(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
