/*
 * Body wrapping one authorization code, set only through the constructor.
 */
package com.braravik.kids.bean.web;

/**
 * Request body carrying the code that the WeChat app returned after authorization.
 */
public class WxToken {
    private String code;

    public WxToken(String code) {
        this.code = code;
    }
}
