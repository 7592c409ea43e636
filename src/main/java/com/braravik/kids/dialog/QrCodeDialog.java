/*
 * Shows a popup with a QR code image loaded from a URL and a close button. show inflates the
 * layout through CustomDialog, and its binder callback wires the close button to dismiss that same
 * dialog before handing the image view and URL to ImageLoader.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravik.kids.R;
import com.braravik.kids.common.ImageLoader;
import com.kongzue.dialog.v2.CustomDialog;

public class QrCodeDialog {

    public static void show(Context context, String qrCodeUrl) {
        CustomDialog.show(context, R.layout.dialog_teacher_qrcode,
                (kongzueDialog, view) -> bindQrView(context, qrCodeUrl, kongzueDialog, view));
    }

    private static void bindQrView(Context context, String qrCodeUrl, CustomDialog kongzueDialog, View view) {
        ImageView qrCodeImage = view.findViewById(R.id.iv_teacher_qr_code);
        TextView closeButton = view.findViewById(R.id.tv_close_dialog);

        closeButton.setOnClickListener(v -> onCloseClicked(kongzueDialog, v));
        ImageLoader.load(context, qrCodeImage, qrCodeUrl);
    }

    private static void onCloseClicked(CustomDialog dialog, View view) {
        // The dialog handed to the binder is used here; if it is null, the tap does nothing.
        if (dialog != null) {
            dialog.doDismiss();
        }
    }
}
