/*
 * Reply carrying only a protocol number, which the caller sets.
 */
package com.braravik.kids.bean.web;

/**
 * 100002 的回复
 */
public class WebResPaper {

    private int protocol;

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
