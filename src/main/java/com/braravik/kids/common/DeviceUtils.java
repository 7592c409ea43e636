/*
 * Decides whether the device is a tablet or a phone: one named model always counts as a pad, and
 * for any other device the screen size class of the app context decides.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.braravik.kids.KidsApplication;

public class DeviceUtils {

    public static String getDeviceType() {

        Context context = KidsApplication.getAppContext();
        if (isPad(context)) {
            return "androidPad";
        }

        return "android";
    }

    public static boolean isPad(Context context) {

        if (Build.MODEL.equals("JDN2-AL00")) {
            return true;
        }

        // Masked size bits of LARGE or XLARGE pass this comparison, while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }
}
