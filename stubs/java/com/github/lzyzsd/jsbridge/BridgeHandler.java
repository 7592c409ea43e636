// Stand-in for lzyzsd JsBridge's BridgeHandler (not served): what the app registers under a handler name
// to receive a page's message.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
