/*
 * Stateless bitmap helpers that clamp every dimension to at least one pixel.
 */
package com.braravik.kids.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把View画成图片，缩放图片
 */
public class ImageUtils {

    public static Bitmap capture(View view) {
        // An unmeasured view reports 0, which would make createBitmap throw; it yields 1×1
        // instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 缩放到一半大小
     */
    public static Bitmap scale(Bitmap bitmap) {
        // Integer halving: 101×51 gives 50×25, and a 1-pixel side stays 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
    }
}
