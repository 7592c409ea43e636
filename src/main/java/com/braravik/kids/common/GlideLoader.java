/*
 * Loads a URL into an ImageView with Glide, using one resource both as the placeholder and as the
 * error image.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoader {

    public static void loadImage(Context activity, ImageView imageView, String url, int placeId) {
        Glide.with(activity).load(url).placeholder(placeId).error(placeId).into(imageView);
    }
}
