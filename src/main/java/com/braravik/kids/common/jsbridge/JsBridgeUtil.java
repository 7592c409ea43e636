/*
 * Reads an asset as text and runs it in a page through loadUrl with the javascript: scheme, for
 * either the system or the X5 WebView, which are separate classes and so need two overloads.
 */
package com.braravik.kids.common.jsbridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs a script from the assets in the page, as one javascript: URL (its // comment lines left out).
 */
public class JsBridgeUtil {

    public static void loadLocalJs(android.webkit.WebView view, String path) {
        view.loadUrl("javascript:" + readAsset(view.getContext(), path));
    }

    public static void loadLocalJs(com.tencent.smtt.sdk.WebView view, String path) {
        view.loadUrl("javascript:" + readAsset(view.getContext(), path));
    }

    private static String readAsset(Context context, String path) {
        StringBuilder script = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so the script must not need line breaks:
                // statements need explicit semicolons, and a // after code on one line would
                // swallow the rest.
                if (!line.trim().startsWith("//")) script.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset reaches the caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return script.toString();
    }
}
