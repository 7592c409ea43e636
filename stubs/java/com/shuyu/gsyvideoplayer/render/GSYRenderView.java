// Stand-in for GSYVideoPlayer's GSYRenderView (not served): the TextureView the video is drawn on, with
// the members the app calls under their obfuscated names.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

public class GSYRenderView extends TextureView {

    public GSYRenderView(Context context) {
        super(context);
    }

    public void O000000o() {
        requestLayout();
    }

    public float O00000Oo() {
        return getRotation();
    }

    public void O000000o(float rotation) {
        setRotation(rotation);
    }

    public void O00000o0() {
        invalidate();
    }

    public int O00000o() {
        return getWidth();
    }

    public int O00000oO() {
        return getHeight();
    }

    public void O000000o(Matrix matrix) {
        setTransform(matrix);
    }
}
