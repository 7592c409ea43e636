/*
 * Wraps Glide calls that load a URL or a resource into an ImageView, and each variant adds a
 * placeholder, an error image or rounded corners. Every URL load logs the URL at error level
 * before it starts. One shared RequestOptions, built once in the static block, is applied only by
 * loadWithOptions; the other methods use Glide's defaults.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braravik.kids.common.transform.RoundedCornersTransform;

import logger.Logger;

/**
 * Glide加载图片
 */

public class ImageLoader {

    /**
     * The DATA strategy caches the original downloaded bytes on disk rather than the decoded,
     * transformed result.
     */
    private static RequestOptions options;

    static {

        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public static void load(Context context, ImageView imageView, String imageUrl) {

        log("imgUrl : " + imageUrl);
        Glide.with(context).load(imageUrl).into(imageView);
    }

    public static void loadWithPlaceholder(Context context, ImageView imageView, String imageUrl, int defaultImage) {

        log("imgUrl : " + imageUrl);
        Glide.with(context).load(imageUrl).placeholder(defaultImage).into(imageView);
    }

    public static void loadWithError(Context context, ImageView imageView, String imageUrl, int defaultImage, int
            error) {

        log("imgUrl : " + imageUrl);
        Glide
                .with(context)
                .load(imageUrl)
                .placeholder(defaultImage)
                .error(error)
                .into(imageView);
    }

    /**
     * Loads a resource id as an animated GIF; RESOURCE caching stores the decoded result on disk.
     */
    public static void loadResource(Context context, int resId, ImageView imageView) {

        Glide
                .with(context)
                .asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    private static void log(String msg) {
        Logger.error("" + msg);
    }

    /**
     * Gets the OSS base URL from CommonLibLoader, passing a built-in default, and removes one
     * trailing slash so that callers can append paths that begin with a slash; a result ending in
     * "/" loses only that last character.
     */
    public static String getBaseUrl() {
        return CommonLibLoader.ossUrl("https://oss.media.example/").replaceFirst("/$", "");
    }

    public static void loadCenterCrop(Context context, ImageView imageView, String imageUrl, int defaultImage) {

        log("imgUrl : " + imageUrl);
        Glide
                .with(context)
                .load(imageUrl)
                .placeholder(defaultImage)
                .error(defaultImage)
                .into(imageView);
    }


    public static void loadCenterCropWithError(Context context, ImageView imageView, String imageUrl, int defaultImage, int error) {

        log("imgUrl : " + imageUrl);
        Glide
                .with(context)
                .load(imageUrl)
                .placeholder(defaultImage)
                .error(error)
                .into(imageView);
    }

    /**
     * applyDefaultRequestOptions changes the defaults of the request manager for this context, so
     * later loads through that manager also use DATA caching. Corners are rounded by radius, and
     * no placeholder or error image is set.
     */
    public static void loadWithOptions(Context context, ImageView imageView, String imageUrl, int radius) {

        log("imgUrl : " + imageUrl);
        Glide
                .with(context)
                .applyDefaultRequestOptions(options)
                .load(imageUrl)
                .transform(new RoundedCornersTransform(context, radius))
                .into(imageView);
    }

    /**
     * Rounded corners, with the same resource used as the placeholder and as the error image.
     */
    public static void loadRounded(Context context, ImageView imageView, String imageUrl, int defaultImage, int radius) {

        log("imgUrl : " + imageUrl);
        Glide
                .with(context)
                .load(imageUrl)
                .placeholder(defaultImage)
                .error(defaultImage)
                .transform(new RoundedCornersTransform(context, radius))
                .into(imageView);
    }
}
