/*
 * Computes both cache paths once, when the class first loads, under a kids folder in the app's
 * cache directory, so KidsApplication's context must already exist by then.
 */
package com.braravik.kids.common;

import com.braravik.kids.KidsApplication;

import java.io.File;

public class CachePaths {


    // 根缓存目录
    public static String cacheDir;

    // app module 缓存位置
    public static String moduleDir;


    static {

        File baseCacheDir = new File(KidsApplication.getAppContext().getCacheDir(), "kids");

        cacheDir = baseCacheDir.getAbsolutePath();
        moduleDir = cacheDir + "/moduleLibRelease/moduleLibRelease/moduleLibRelease";

    }


}
