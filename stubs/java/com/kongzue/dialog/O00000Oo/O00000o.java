// Stand-in for Kongzue Dialog's WaitDialog (not served): one small progress dialog with a text,
// shown and dismissed statically.
package com.kongzue.dialog.O00000Oo;

import android.app.ProgressDialog;
import android.content.Context;

public class O00000o {

    private static ProgressDialog current;

    public static void O000000o(Context context, String text) {
        O00000oo();
        current = ProgressDialog.show(context, null, text);
    }

    public static void O00000oo() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
