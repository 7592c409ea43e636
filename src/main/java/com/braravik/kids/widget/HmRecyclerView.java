/*
 * RecyclerView whose two-argument smoothScrollBy scrolls at constant speed by passing a linear
 * interpolator instead of the default easing. Each constructor builds that interpolator, so it
 * exists before any scroll call.
 */
package com.braravik.kids.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

public class HmRecyclerView extends RecyclerView {

    private Interpolator interpolator;

    public HmRecyclerView(Context context) {
        super(context);
        initInterpolator();
    }

    public HmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolator();
    }

    public HmRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInterpolator();
    }

    private void initInterpolator() {
        interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Returning the input unchanged makes scroll progress proportional to elapsed
                // time.
                return input;
            }
        };
    }

    //使用线性插值器平滑滚动
    @Override
    public void smoothScrollBy(int dx, int dy) {
        super.smoothScrollBy(dx, dy, interpolator);
    }


}
