// Stand-in for SmartPopupWindow (not served): a PopupWindow shown beside an anchor view, built by its
// builder O000000o_2, with the members the app calls under their obfuscated names.
package com.shuyu.gsyvideoplayer.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class SmartPopupWindow extends PopupWindow {

    private SmartPopupWindow(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * vertical 1 shows the window above the anchor, any other value below it; horizontal 0 centres it
     * on the anchor, any other value aligns the left edges.
     */
    public void O000000o(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = horizontal == 0 ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        int y = vertical == 1 ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, x, y);
    }

    public static class O000000o_2 {

        private final SmartPopupWindow window;

        private O000000o_2(View content) {
            window = new SmartPopupWindow(content);
        }

        public static O000000o_2 O000000o(Context context, View content) {
            return new O000000o_2(content);
        }

        public SmartPopupWindow O00000Oo() {
            return window;
        }

        public SmartPopupWindow O000000o() {
            return window;
        }
    }
}
