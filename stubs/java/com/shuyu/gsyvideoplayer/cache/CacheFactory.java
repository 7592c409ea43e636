// Stand-in for GSYVideoPlayer's cache factory (not served): takes the cache manager class the app
// picks. The stand-in player plays without a cache, so the choice changes nothing here.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    public static void setCacheManager(Class<?> cacheManagerClass) {
    }
}
