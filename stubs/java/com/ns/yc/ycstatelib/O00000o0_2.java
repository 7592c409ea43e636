// Stand-in for YCStateLayout's OnRetryListener (not served).
package com.ns.yc.ycstatelib;

public interface O00000o0_2 {
    void onRetry();
}
