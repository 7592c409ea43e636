// Stand-in for YCStateLayout's OnNetworkListener (not served).
package com.ns.yc.ycstatelib;

public interface OnNetworkListener {
    void onNetwork();
}
