// Stand-in for Kongzue Dialog's WaitDialog (not served): one small progress dialog with a text,
// shown and dismissed statically.
package com.kongzue.dialog.v2;

import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialog {

    private static ProgressDialog current;

    public static void show(Context context, String text) {
        dismiss();
        current = ProgressDialog.show(context, null, text);
    }

    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
