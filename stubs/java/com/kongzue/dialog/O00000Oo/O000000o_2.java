// Stand-in for Kongzue Dialog's CustomDialog (not served): a plain android.app.Dialog that shows an
// inflated layout and hands the layout's root view to the caller's bind callback.
package com.kongzue.dialog.O00000Oo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class O000000o_2 extends Dialog {

    public interface O000000o_3 {
        void onBind(O000000o_2 dialog, View v);
    }

    private com.kongzue.dialog.O000000o.O00000o0_2 onDismissListener;

    private O000000o_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
    }

    public static O000000o_2 O000000o(Context context, int layoutId, O000000o_3 bindView) {
        O000000o_2 dialog = new O000000o_2(context);
        dialog.setContentView(layoutId);
        dialog.O000000o(false);
        ViewGroup content = dialog.findViewById(android.R.id.content);
        if (bindView != null) bindView.onBind(dialog, content.getChildAt(0));
        dialog.show();
        return dialog;
    }

    public void O00000oO() {
        dismiss();
    }

    public void O000000o(com.kongzue.dialog.O000000o.O00000o0_2 listener) {
        onDismissListener = listener;
    }

    public void O000000o(boolean canCancel) {
        setCancelable(canCancel);
    }
}
