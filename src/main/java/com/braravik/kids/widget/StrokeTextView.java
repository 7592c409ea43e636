/*
 * AppCompatTextView subclass with only the code and XML-inflation constructors, so it draws
 * exactly like its parent.
 */
package com.braravik.kids.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描边文字控件：调用方只设置文字，这里按普通文字显示
 */
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
