/*
 * Shows short toasts through the application context, either for a text or for a string resource.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.braravik.kids.KidsApplication;

/**
 * 全局 Toast 工具
 */

public class ToastUtils {

    public static  void showToast(String content) {

        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Context context = KidsApplication.getAppContext();

        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);

        toast.show();
    }

    public static void showToastRes(int resId)
    {

        Context context = KidsApplication.getAppContext();

        // If the app context is not yet available, nothing is shown.
        if (context == null) {
            return;
        }

        Toast.makeText(context, "" + context.getString(resId), Toast.LENGTH_SHORT).show();
    }

}
