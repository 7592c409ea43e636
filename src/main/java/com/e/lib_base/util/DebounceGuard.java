/*
 * One click timestamp shared by all callers.
 */
package com.e.lib_base.util;

/** 防止重复点击：500ms内的第二次点击算重复 */
public class DebounceGuard {
    private static long lastClickTime;

    public static synchronized boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastClickTime < 500;
        // Every call updates the timestamp, even a repeat, so clicks kept under 500 ms apart all
        // count as repeats.
        lastClickTime = now;
        return repeat;
    }
}
