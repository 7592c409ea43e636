/*
 * Returns the path of the app's private cache directory as a string.
 */
package com.dorrefen.audio.storage;

import android.content.Context;

public class CacheUtil {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }
}
