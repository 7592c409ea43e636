// Stand-in for YCStateLayout's OnRetryListener (not served).
package com.ns.yc.ycstatelib;

public interface OnRetryListener {
    void onRetry();
}
