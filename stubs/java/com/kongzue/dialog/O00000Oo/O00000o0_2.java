// Stand-in for Kongzue Dialog's SelectDialog (not served): an android.app.AlertDialog with a title,
// a message and two buttons.
package com.kongzue.dialog.O00000Oo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class O00000o0_2 {

    private final AlertDialog dialog;

    private O00000o0_2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static O00000o0_2 O000000o(Context context, String title, String message,
                                      String okText, DialogInterface.OnClickListener onOk,
                                      String cancelText, DialogInterface.OnClickListener onCancel) {
        return new O00000o0_2(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, onOk)
                .setNegativeButton(cancelText, onCancel)
                .show());
    }

    public void O000000o(boolean canCancel) {
        dialog.setCancelable(canCancel);
    }
}
