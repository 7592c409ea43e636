// Stand-in for GSYVideoPlayer's GSYRenderView (not served): the TextureView the video is drawn on; the
// app turns, lays out and transforms it through the TextureView's own methods.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.view.TextureView;

public class GSYRenderView extends TextureView {

    public GSYRenderView(Context context) {
        super(context);
    }
}
