// Stand-in for lzyzsd JsBridge's CallBackFunction (not served): the answer to one bridge message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
