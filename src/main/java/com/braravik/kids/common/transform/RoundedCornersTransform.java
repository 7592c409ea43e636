/*
 * A Glide bitmap transformation that redraws an image with rounded corners. The radius is
 * converted from dp to pixels once, at construction. transform ignores the requested output size
 * and draws the source through a clamped shader into a same-size ARGB_8888 bitmap, taken from the
 * pool or newly created.
 */
package com.braravik.kids.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.e.lib_base.util.DeviceInfo;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    private float radius;

    public RoundedCornersTransform(Context context, int dp) {
        radius = DeviceInfo.dpToPx(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The pool can return null, and that case falls through to allocating a fresh bitmap of
        // the same size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The rectangle spans the whole bitmap, so only the four corners are cut, each to a
        // quarter circle of the given radius.
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Source and result share their size, so the shader paints each source pixel at the same
        // position; for example, a radius of 16 px trims a 16 px arc at each corner.
        canvas.drawRoundRect(rect, radius, radius, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {

    }
}
