/*
 * Builds a scale animation pivoted on the view's centre that repeats forever, reversing direction
 * on each repeat.
 */
package com.e.lib_base.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 缩放动画：从一个比例缩放到另一个比例，来回往复不停
 */
public class ScaleAnimUtil {

    public static Animation createScaleAnimation(float fromX, float fromY, float toX, float toY, long duration) {
        // ScaleAnimation takes fromX, toX, fromY, toY, so the parameters are reordered here; the
        // 0.5 pivots are relative to the view's own size.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        // Each leg lasts duration, so one full grow-and-shrink cycle takes twice that.
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
