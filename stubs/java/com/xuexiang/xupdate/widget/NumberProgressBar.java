// Stand-in for XUpdate's NumberProgressBar (not served): a horizontal progress bar.
package com.xuexiang.xupdate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // This bar draws no percentage text, unlike XUpdate's NumberProgressBar.
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }
}
