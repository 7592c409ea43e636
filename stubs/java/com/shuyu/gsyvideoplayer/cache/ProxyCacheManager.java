// Stand-in for GSYVideoPlayer's proxy cache manager (not served): only the class that the app hands to
// the cache factory.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
