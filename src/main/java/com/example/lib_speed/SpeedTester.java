/*
 * Checks the active network's type through ConnectivityManager and measures download speed by
 * fetching one test file and timing it. The three public test methods all delegate to the same
 * download, whatever network is active. The test runs synchronously on the caller's thread, gives
 * its map to the listener and also returns it, holding either one speed entry or nothing.
 */
package com.example.lib_speed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import logger.Logger;

/**
 * 网络类型判断与测速：下载测速文件，按用时算出下载速度（KB/s），放在结果的testFileDownloadSpeed里；失败时结果为空
 */
public class SpeedTester {

    public interface ResultListener {
        void onResult(HashMap<String, String> result);
    }

    private static final String TEST_FILE = "s/speed/speedtest.bin";

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isOtherConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True for a connected network that is neither Wi-Fi nor mobile, such as Ethernet.
        return info != null && info.isConnected()
                && info.getType() != ConnectivityManager.TYPE_WIFI && info.getType() != ConnectivityManager.TYPE_MOBILE;
    }

    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == type;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, which makes every check return
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static HashMap<String, String> testWifiSpeed(Context context, ResultListener listener) {
        return testSpeed(listener);
    }

    public static HashMap<String, String> testMobileSpeed(Context context, ResultListener listener) {
        return testSpeed(listener);
    }

    public static HashMap<String, String> testOtherSpeed(Context context, ResultListener listener) {
        return testSpeed(listener);
    }

    private static HashMap<String, String> testSpeed(ResultListener listener) {
        HashMap<String, String> result = new HashMap<>();
        try {
            // The clock starts before the connection opens, so connect and response time count
            // against the speed.
            long start = System.nanoTime();
            long bytes = 0;
            // The base comes from a system property, with a built-in host as fallback; it must end
            // with a slash, since TEST_FILE has none at its start.
            String host = System.getProperty("kids.oss.base", "https://oss.course-host.example/");
            HttpURLConnection conn = (HttpURLConnection) new URL(host + TEST_FILE).openConnection();
            // This is blocking network I/O: on Android's main thread it throws
            // NetworkOnMainThreadException, a runtime exception this catch does not handle.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes += n;
                }
            } finally {
                conn.disconnect();
            }
            // Clamped to at least 1 ns so the division never hits zero. Example: 2,097,152 bytes
            // in 2 s gives 1024.0 KB/s.
            double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
            result.put("testFileDownloadSpeed", String.valueOf(bytes / 1024d / seconds));
        } catch (IOException e) {
            Logger.warn("speed test failed: " + e);
        }
        // Called on success and on I/O failure alike; a null listener throws here.
        listener.onResult(result);
        return result;
    }
}
