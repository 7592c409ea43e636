// Stand-in for Kongzue Dialog's SelectDialog (not served): an android.app.AlertDialog with a title,
// a message and two buttons.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog {

    private final AlertDialog dialog;

    private SelectDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static SelectDialog show(Context context, String title, String message,
                                    String okText, DialogInterface.OnClickListener onOk,
                                    String cancelText, DialogInterface.OnClickListener onCancel) {
        return new SelectDialog(new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, onOk)
                .setNegativeButton(cancelText, onCancel)
                .show());
    }

    public void setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
    }
}
