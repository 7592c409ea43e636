/*
 * Builds the crash log path, crash_<processName>.log in the app's internal files directory; a null
 * name becomes "crash_null.log".
 */
package com.e.lib_base.crash;

import com.e.lib_base.BaseApplication;

import java.io.File;

public class CrashUtils {

    public static String getCrashLogPath(String processName) {
        return new File(BaseApplication.getAppContext().getFilesDir(), "crash_" + processName + ".log").getPath();
    }
}
