// Stand-in for GSYVideoPlayer's cache factory (not served): takes the cache manager class the app
// picks. The stand-in player plays without a cache, so the choice changes nothing here.
package com.shuyu.gsyvideoplayer.O00000Oo;

public class O000000o_2 {

    public static void O000000o(Class<?> cacheManagerClass) {
    }
}
