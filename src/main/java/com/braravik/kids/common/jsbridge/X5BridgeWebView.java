/*
 * Puts the JsBridge API on an X5 WebView by holding an HmBridgeWebView and forwarding every bridge
 * call to it, so the handler maps, the startup buffer and the return callbacks all live in that
 * inner view. The host calls these methods just as it would on HmBridgeWebView.
 */
package com.braravik.kids.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.Message;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * JsBridge over the X5 view: the bridge of the HmBridgeWebView that the X5 view shows the page in.
 */
public class X5BridgeWebView extends WebView {
    private final HmBridgeWebView bridge;

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, new HmBridgeWebView(context));
    }

    /**
     * The private constructor exists so one HmBridgeWebView instance can both go to the superclass
     * constructor and be kept in the field, since Java allows no local variable before super().
     */
    private X5BridgeWebView(Context context, AttributeSet attrs, HmBridgeWebView bridge) {
        super(context, attrs, bridge);
        this.bridge = bridge;
    }

    public List<Message> getStartupMessage() {
        return bridge.getStartupMessage();
    }

    public void setStartupMessage(List<Message> startupMessage) {
        bridge.setStartupMessage(startupMessage);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        bridge.registerHandler(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        bridge.setDefaultHandler(handler);
    }

    public void handlerReturnData(String url) {
        bridge.handlerReturnData(url);
    }

    public void flushMessageQueue() {
        bridge.flushMessageQueue();
    }

    public void dispatchMessage(Message m) {
        bridge.dispatchMessage(m);
    }
}
