// Stand-in for SmartPopupWindow (not served): a PopupWindow that its Builder makes, shown beside an
// anchor view.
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
    public void showAtAnchorView(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = horizontal == 0 ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        int y = vertical == 1 ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        showAsDropDown(anchor, x, y);
    }

    public static class Builder {

        private final SmartPopupWindow window;

        private Builder(View content) {
            window = new SmartPopupWindow(content);
        }

        public static Builder build(Context context, View content) {
            return new Builder(content);
        }

        public SmartPopupWindow createPopupWindow() {
            return window;
        }

        public SmartPopupWindow getPopupWindow() {
            return window;
        }
    }
}
