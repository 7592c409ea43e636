/*
 * Lifecycle message built only through the two factories, because the constructor is private; each
 * factory fixes its own protocol number.
 */
package com.braravik.kids.bean.web;

/**
 * 页面切到后台 {"protocol":100103}，回到前台 {"protocol":100104}
 */
public class WebMsgLifecycle {

    private int protocol;

    private WebMsgLifecycle(int protocol) {
        this.protocol = protocol;
    }

    public static WebMsgLifecycle toBack() {
        return new WebMsgLifecycle(100103);
    }

    public static WebMsgLifecycle toResume() {
        return new WebMsgLifecycle(100104);
    }
}
