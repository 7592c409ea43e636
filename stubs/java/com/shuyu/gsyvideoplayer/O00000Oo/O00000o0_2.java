// Stand-in for GSYVideoPlayer's proxy cache manager (not served): only the class that the app hands to
// the cache factory.
package com.shuyu.gsyvideoplayer.O00000Oo;

public class O00000o0_2 {
}
