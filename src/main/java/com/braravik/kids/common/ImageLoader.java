package com.braravik.kids.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import logger.Logger;

/**
 * Glide加载图片
 */

public class ImageLoader {

    private static RequestOptions options;

    static {

        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.O00000o0);
    }

    public static void load(Context context, ImageView imageView, String imageUrl) {

        log("imgUrl : " + imageUrl);
        Glide.with(context).load(imageUrl).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String imageUrl, int defaultImage) {

        log("imgUrl : " + imageUrl);
        ((RequestBuilder) Glide.with(context).load(imageUrl).O000000o(defaultImage)).into(imageView);
    }

    public static void loadWithError(Context context, ImageView imageView, String imageUrl, int defaultImage, int
            error) {

        log("imgUrl : " + imageUrl);
        ((RequestBuilder) ((RequestBuilder) Glide
                .with(context)
                .load(imageUrl)
                .O000000o(defaultImage))
                .O00000Oo(error))
                .into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {

        ((RequestBuilder) Glide
                .with(context)
                .O0000Oo0()
                .load(Integer.valueOf(resId))
                .diskCacheStrategy(DiskCacheStrategy.O00000o))
                .into(imageView);
    }

    private static void log(String msg) {
        Logger.error("" + msg);
    }

    public static String getBaseUrl() {
        return "https://oss.media.example";
    }

    public static void loadCenterCrop(Context context, ImageView imageView, String imageUrl, int defaultImage) {

        log("imgUrl : " + imageUrl);
        ((RequestBuilder) ((RequestBuilder) Glide
                .with(context)
                .load(imageUrl)
                .O000000o(defaultImage))
                .O00000Oo(defaultImage))
                .into(imageView);
    }


    public static void loadCenterCropWithError(Context context, ImageView imageView, String imageUrl, int defaultImage, int error) {

        log("imgUrl : " + imageUrl);
        ((RequestBuilder) ((RequestBuilder) Glide
                .with(context)
                .load(imageUrl)
                .O000000o(defaultImage))
                .O00000Oo(defaultImage))
                .into(imageView);
    }

    public static void loadWithOptions(Context context, ImageView imageView, String imageUrl, int radius) {

        log("imgUrl : " + imageUrl);
        ((RequestBuilder) Glide
                .with(context)
                .O00000Oo(options)
                .load(imageUrl)
                .O000000o(new ImageTransforms.RoundedCornersTransform(context, radius)))
                .into(imageView);
    }

    public static void loadRounded(Context context, ImageView imageView, String imageUrl, int defaultImage, int radius) {

        log("imgUrl : " + imageUrl);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
                .with(context)
                .load(imageUrl)
                .O000000o(defaultImage))
                .O00000Oo(defaultImage))
                .O000000o(new ImageTransforms.RoundedCornersTransform(context, radius)))
                .into(imageView);
    }
}
