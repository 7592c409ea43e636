// Stand-in for GSYVideoPlayer's Debuger (not served): writes to the Android log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    public static void printfLog(String log) {
        // This always logs, while GSYVideoPlayer's Debuger logs only after its debug switch has
        // been turned on.
        Log.i("GSYVideoPlayer", log);
    }
}
