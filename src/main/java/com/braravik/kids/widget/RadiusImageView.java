/*
 * Clips the image drawing to a rounded rectangle the size of the view.
 */
package com.braravik.kids.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片控件：按8dp圆角裁剪
 */
public class RadiusImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // dp is turned into pixels per frame, e.g. density 3 gives a 24-pixel radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // One Path is reused and rebuilt each draw, so size changes apply without new allocations.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip is applied before super.onDraw, so only the image content is rounded; the
        // background, drawn earlier by View.draw, is not.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
