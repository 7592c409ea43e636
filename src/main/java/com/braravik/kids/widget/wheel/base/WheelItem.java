/*
 * The contract each wheel entry meets: supplying its label text.
 */
package com.braravik.kids.widget.wheel.base;

/**
 * 滚轮的一项
 */
public interface WheelItem {
    String getText();
}
