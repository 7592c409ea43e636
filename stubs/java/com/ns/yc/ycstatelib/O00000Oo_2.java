// Stand-in for YCStateLayout's OnNetworkListener (not served).
package com.ns.yc.ycstatelib;

public interface O00000Oo_2 {
    void onNetwork();
}
