/*
 * A Robolectric shadow for WebView that records every script the app sends to a page in one static
 * list shared by all WebViews. Its static helpers play the page's side of the bridge. loaded
 * reports the end of a load to the app's WebViewClient. send hands that client the two bridge URLs
 * in turn. ocCallJs searches the recorded scripts newest first for the app's latest message of a
 * protocol. Nothing shown clears the list, so it keeps growing across uses.
 */
package com.braravik.kids;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's part of the web screens, which run no JavaScript here: it keeps every script the app gives a
 * WebView (use with @Config(shadows = WebPage.class)), and delivers what a page would: the load's end and
 * bridge messages as the yy:// URLs that WebViewJavascriptBridge.js sets.
 */
@Implements(WebView.class)
public class WebPage extends ShadowWebView {

    /** Every javascript: URL loaded and every script evaluated, in order, by any WebView. */
    public static final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        // Only javascript: URLs are recorded, but every URL still reaches the base shadow so that
        // getLastLoadedUrl stays current.
        if (url.startsWith("javascript:")) scripts.add(url);
        super.loadUrl(url);
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    private static WebViewClient client(WebView view) {
        return shadowOf(view).getWebViewClient();
    }

    public static void loaded(WebView view) {
        // Reports the last URL loaded through the shadow as the finished page's URL, so the app's
        // client must already be set on the view.
        client(view).onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    /** The page calls WebViewJavascriptBridge.callHandler(handler, data): signal, then the queue. */
    public static void send(WebView view, String handler, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        JsonArray queue = new JsonArray();
        queue.add(message);
        // The first URL only signals that messages are waiting. The second carries the queue
        // itself as a URL-encoded JSON array with a single message.
        client(view).shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        client(view).shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/"
                + URLEncoder.encode(queue.toString(), StandardCharsets.UTF_8));
    }

    public static void webCall(WebView view, String json) {
        send(view, "webCall", json);
    }

    /** The last message with this protocol that the app sent the page through ocCallJs, or null. */
    public static JsonObject ocCallJs(int protocol) {
        // Searches newest first, so a later message with the same protocol wins over an earlier
        // one.
        for (int i = scripts.size() - 1; i >= 0; i--) {
            String s = scripts.get(i);
            if (!s.startsWith("javascript:ocCallJs('")) continue;
            // Cuts the 21-character prefix javascript:ocCallJs(' and the trailing ') to get the
            // JSON. For example, javascript:ocCallJs('{"protocol":117}') becomes {"protocol":117}.
            // Every matching script must carry a numeric protocol field.
            JsonObject message = JsonParser.parseString(s.substring(21, s.length() - 2)).getAsJsonObject();
            if (message.get("protocol").getAsInt() == protocol) return message;
        }
        return null;
    }
}
