// Stand-in for RollingText's RollingTextView (not served): a TextView that shows a new text at once,
// without the rolling animation.
package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RollingTextView extends TextView {

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
