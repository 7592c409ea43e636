// Stand-in for Kongzue Dialog's CustomDialog (not served): a plain android.app.Dialog that shows an
// inflated layout and hands the layout's root view to the caller's bind callback.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CustomDialog extends Dialog {

    public interface BindView {
        void onBind(CustomDialog dialog, View v);
    }

    private com.kongzue.dialog.listener.OnDismissListener onDismissListener;

    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
    }

    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setContentView(layoutId);
        dialog.setCanCancel(false);
        ViewGroup content = dialog.findViewById(android.R.id.content);
        if (bindView != null) bindView.onBind(dialog, content.getChildAt(0));
        dialog.show();
        return dialog;
    }

    public void doDismiss() {
        dismiss();
    }

    public void setOnDismissListener(com.kongzue.dialog.listener.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setCanCancel(boolean canCancel) {
        setCancelable(canCancel);
    }
}
