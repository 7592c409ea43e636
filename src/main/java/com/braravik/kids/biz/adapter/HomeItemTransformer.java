/*
 * Scales each item from its fraction: fraction 0.5 gives 1 - 0.2 * 0.5 = 0.9, and a fraction of
 * 1.0 or more in either direction gives 0.8.
 */
package com.braravik.kids.biz.adapter;

import android.view.View;

/**
 * 居中的一项原大，离中间越远越小，一项宽以外缩到0.8
 */
public class HomeItemTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float scale = 1 - 0.2f * Math.min(1f, Math.abs(fraction));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
