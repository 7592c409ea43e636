/*
 * Reports whether a non-empty message contains one of four cancel spellings; "Cancelled", for
 * example, matches none and gives false.
 */
package com.braravik.kids.common.http;

import android.text.TextUtils;

/**
 * 判断错误信息是否表示请求被取消
 */
public class CancelUtil {

    public static boolean isCancel(String msg) {
        if (TextUtils.isEmpty(msg)) return  false;
        return msg.contains("CANCEL") || msg.contains("cancel")
                || msg.contains("Canceled") || msg.contains("canceled");
    }

}
