// Stand-in for Tencent X5 (TBS) com.tencent.smtt.sdk.WebChromeClient (not served): the page's console
// lines, called by the stand-in WebView.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
