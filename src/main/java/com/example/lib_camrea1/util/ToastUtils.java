/*
 * Shows short messages through one shared toast that is created on first use and reused
 * afterwards.
 */
package com.example.lib_camrea1.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void show(Context context, String str) {
        showWithDuration(context, str, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(Context context, String str, int duration) {
        // The context from the first call is kept inside the toast; later calls only swap the text
        // and duration, so repeated calls update that one toast.
        if (toast == null) {
            toast = Toast.makeText(context, str, duration);
        } else {
            toast.setText(str);
            toast.setDuration(duration);
        }
        toast.show();
    }


}
