/*
 * HmSampleVideo with only the two view constructors; the second lets layouts inflate it.
 */
package com.braravik.kids.test;

import android.content.Context;
import android.util.AttributeSet;

import com.braravik.kids.widget.HmSampleVideo;

public class DVideo extends HmSampleVideo {

    public DVideo(Context context) {
        super(context);
    }

    public DVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
