/*
 * Static Android helpers for formatting timestamps, zero-padding counters, adding a saved image to
 * the system gallery, and measuring the spread between two touch points for pinch zoom.
 */
package com.example.lib_camrea1.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaUtils {

    public static String formatTimestamp(long timestamp) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return simpleDateFormat.format(date);
    }

    public static String formatTimestampWithSuffix(long timestamp, String suffix) {
        // The compact pattern gives names such as "20240101120000" plus the suffix, for example
        // ".jpg".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(timestamp);
        return simpleDateFormat.format(date) + suffix;
    }

    /**
     * 不足4位前边补0
     */
    public static String padNumber(int originNumber) {
        // Padding goes by string length: 7 becomes "0007", 42 becomes "0042", and 12345 is
        // returned unchanged as "12345".
        String numStr = originNumber + ""; //将数字转换成字符串
        if (numStr.length() == 1) { //个位数，左边填充3个0
            return "000" + numStr;
        } else if (numStr.length() == 2) {
            return "00" + numStr;
        } else if (numStr.length() == 3) {
            return "0" + numStr;
        } else {
            //四位及以上则直接返回原数字
            return numStr;
        }
    }

    /**
     * 插入图片并通知系统媒体库刷新
     */
    public static void insertImageToGallery(String path, String fileName, Context context) {
        try {
            // A missing file is only logged, and the scan broadcast below is still sent either
            // way.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    path, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    /**
     * 双指触摸缩放距离
     */
    public static float getTouchSpacing(MotionEvent event) {
        // A null event gives zero spacing, so the caller sees no zoom change.
        if (event == null) {
            return 0;
        }
        // The event must carry at least two pointers; for points (0,0) and (3,4) the result is 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // 返回两点间的距离
        return (float) Math.sqrt(x * x + y * y);
    }
}
