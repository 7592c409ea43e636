/*
 * Picks the web engine, and it always answers true, the system WebView.
 */
package com.braravik.kids.view;

/**
 * Which engine shows web pages: the system WebView (InteractionActivity) or X5 (X5InteractionActivity).
 * The X5 core is native code that a device downloads; this host has none, so the system WebView.
 */
public class WebViewEngineChecker {

    public static boolean useSystemWebView() {
        return true;
    }
}
