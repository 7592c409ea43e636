// Stand-in for Tencent X5 (TBS) com.tencent.smtt.sdk.WebView (not served; the X5 core is native and
// downloaded at run time). Without that core the SDK shows pages in the system WebView, and so does this:
// a FrameLayout around one android.webkit.WebView that takes the loads, scripts and settings, and whose
// callbacks reach the X5 clients with X5 types.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;

public class WebView extends FrameLayout {
    private final android.webkit.WebView view;

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, new android.webkit.WebView(context));
    }

    protected WebView(Context context, AttributeSet attrs, android.webkit.WebView view) {
        super(context, attrs);
        this.view = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void reload() {
        view.reload();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        view.evaluateJavascript(script, callback);
    }

    public WebSettings getSettings() {
        return new WebSettings(view.getSettings());
    }

    /** Null, as the SDK gives without the X5 core. */
    public IX5WebSettingsExtension getSettingsExtension() {
        return null;
    }

    public void resumeTimers() {
        view.resumeTimers();
    }

    public void onPause() {
        view.onPause();
    }

    public void removeJavascriptInterface(String name) {
        view.removeJavascriptInterface(name);
    }

    public void clearCache(boolean includeDiskFiles) {
        view.clearCache(includeDiskFiles);
    }

    public void destroy() {
        view.destroy();
    }

    public void setWebChromeClient(WebChromeClient client) {
        // A null client is still wrapped here, so the next console line throws
        // NullPointerException; the system WebView takes null as a reset to its default client.
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                return client.onConsoleMessage(new ConsoleMessage() {
                    @Override
                    public String message() {
                        return message.message();
                    }

                    @Override
                    public int lineNumber() {
                        return message.lineNumber();
                    }

                    @Override
                    public String sourceId() {
                        return message.sourceId();
                    }
                });
            }
        });
    }

    public void setWebViewClient(WebViewClient client) {
        // As with the chrome client, null is wrapped rather than passed on, so the next page
        // callback throws.
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceError error) {
                // The error handed on is always empty, without the code and description that the
                // system error holds.
                client.onReceivedError(WebView.this, request::isForMainFrame, new WebResourceError());
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }
}
