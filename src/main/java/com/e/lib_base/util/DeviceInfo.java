/*
 * Static helpers for device and process facts: brand and model from Build, process name from
 * /proc, memory figures from ActivityManager formatted for display, and dp conversion through
 * DpConverter.
 */
package com.e.lib_base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.io.FileInputStream;
import java.io.IOException;

public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** 由/proc/pid/cmdline读出进程名，读不到返回null */
    public static String getProcessName(int pid) {
        // Reads at most 256 bytes, so a longer name is cut short.
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) end++;
            // Bytes are decoded with the platform default charset.
            return end > 0 ? new String(buf, 0, end) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return DpConverter.dpToPx(context, dp);
    }

    public static String getAvailMemory(Context context) {
        // formatFileSize turns the byte count into a readable size string for the context's
        // locale.
        return Formatter.formatFileSize(context, memoryInfo(context).availMem);
    }

    public static String getTotalMemory(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
    }

    /**
     * Both memory getters query ActivityManager afresh on each call.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
