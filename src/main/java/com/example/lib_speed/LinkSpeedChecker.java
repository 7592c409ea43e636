/*
 * Runs a single network speed test as soon as it is built, choosing Wi-Fi, mobile or other tests
 * from the current connection. Each test starts on its own new thread and passes its result map to
 * SpeedTester's callback. All three callbacks funnel into one handler that reads the download
 * speed, scales it and passes it to the listener as text.
 */
package com.example.lib_speed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class LinkSpeedChecker {
    private SpeedListener listener; // 网络速度监听回调
    private HashMap<String, String> resultMap; // 测速结果

    public interface SpeedListener {
        void linkSpeedMbps(String linkSpeedMbps);
    }

    /**
     * The test starts inside the constructor, so setListener must be called right after
     * construction; a result that arrives while no listener is set is dropped.
     */
    public LinkSpeedChecker(Context context) {
        runSpeedTest(context);
    }

    /**
     * 根据网络类型执行测速
     */
    private void runSpeedTest(Context context) {
        // Wi-Fi is checked first, then mobile, then other; with no connection no test runs and the
        // listener is never called.
        if (SpeedTester.isWifiConnected(context)) {
            launchWifiTest(context);
        } else if (SpeedTester.isMobileConnected(context)) {
            launchMobileTest(context);
        } else if (SpeedTester.isOtherConnected(context)) {
            launchOtherTest(context);
        }
    }

    /**
     * 执行WiFi测试
     */
    private void launchWifiTest(Context context) {
        new Thread(() -> runWifiTest(context)).start();
    }

    /**
     * 执行WiFi测试子任务
     */
    private void runWifiTest(Context context) {
        resultMap = SpeedTester.testWifiSpeed(context, map -> onWifiResult(context, map));
    }

    /**
     * WiFi测试完成回调
     */
    private void onWifiResult(Context context, HashMap msg) {
        handleResult(context, msg);
    }

    /**
     * 执行移动网络测试
     */
    private void launchMobileTest(Context context) {
        new Thread(() -> runMobileTest(context)).start();
    }

    /**
     * 执行移动网络测试子任务
     */
    private void runMobileTest(Context context) {
        resultMap = SpeedTester.testMobileSpeed(context, map -> onMobileResult(context, map));
    }

    /**
     * 移动网络测试完成回调
     */
    private void onMobileResult(Context context, HashMap msg) {
        handleResult(context, msg);
    }

    /**
     * 执行其他网络测试
     */
    private void launchOtherTest(Context context) {
        new Thread(() -> runOtherTest(context)).start();
    }

    /**
     * 执行其他网络测试子任务
     */
    private void runOtherTest(Context context) {
        resultMap = SpeedTester.testOtherSpeed(context, map -> onOtherResult(context, map));
    }

    /**
     * 其他网络测试完成回调
     */
    private void onOtherResult(Context context, HashMap msg) {
        handleResult(context, msg);
    }

    /**
     * 结果处理
     */
    private void handleResult(Context context, HashMap<String, String> msg) {
        if (msg != null) {
            String testFileDownloadSpeed = msg.get("testFileDownloadSpeed");
            if (TextUtils.isEmpty(testFileDownloadSpeed)) {
                notifyFailure();
            } else {
                // The stored value is divided by 1024 and shown with two decimals, so "2048"
                // becomes "2.00"; a non-numeric value makes parseFloat throw
                // NumberFormatException.
                notifySpeed(String.format("%.2f", Float.parseFloat(testFileDownloadSpeed) / 1024f));
            }
        } else {
            notifyFailure();
        }
    }

    /**
     * 通知测速结果
     */
    private void notifySpeed(String speed) {
        if (listener != null) {
            listener.linkSpeedMbps(speed);
        }
    }

    /**
     * 通知测速失败
     */
    private void notifyFailure() {
        if (listener != null) {
            // An empty string is the failure signal, used for both a null result map and a missing
            // or empty speed entry.
            listener.linkSpeedMbps("");
        }
    }

    /**
     * 设置测速结果监听回调
     */
    public void setListener(SpeedListener listener) {
        // The listener may be replaced at any time; passing null stops further notifications.
        this.listener = listener;
    }
}
