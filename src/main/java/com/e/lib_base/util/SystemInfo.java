/*
 * Reads device brand, API level and release string from Build; getOsVersion and getSystemVersion
 * return the same RELEASE value.
 */
package com.e.lib_base.util;

import android.os.Build;

public class SystemInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
