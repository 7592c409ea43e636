/*
 * Shows a course download popup with an animated "loading" title, a percent label, a speed label
 * and a cancel button. The view fields are bound only inside the CustomDialog callback, so every
 * update method checks them for null before touching them. A CountdownTimer cycles the title dots.
 * trackProgress registers a ProgressManager listener for a URL, and that listener writes the
 * transfer speed. Cancelling from the button or calling dismiss closes the popup and stops the
 * timer. The button also cancels the OkHttp requests tagged with the context.
 */
package com.braravik.kids.dialog;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import com.braravik.kids.KidsApplication;
import com.braravik.kids.R;
import com.braravik.kids.common.rx.CountdownTimer;
import com.kongzue.dialog.v2.CustomDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * 课程下载
 */

public class CourseDownloadDialog {

    private CustomDialog dialog;

    /**
     * Cycled by tick modulo 3 to animate the trailing dots of the title.
     */
    private static String[] dotFrames = new String[]{
            ".",
            "..",
            "..."
    };

    private TextView       titleText;

    private TextView       percentText;
    private TextView       speedText;
    // 取消按钮
    private TextView       cancelButton;

    /**
     * Drives the dot animation and is cancelled by both the cancel button and dismiss.
     */
    private CountdownTimer downloadTask;

    /**
     * Holds the newest request's progress. Callbacks from requests with a smaller id are ignored.
     */
    private ProgressInfo progressInfo;

    public CourseDownloadDialog() {
    }


    public void show(Context context) {
        // The view fields stay null until this callback runs, and the dot animation starts only
        // after they are bound.
        dialog = CustomDialog.show(context, R.layout.dialog_course_download_layout, (kongzueDialog, v) -> {

            titleText = v.findViewById(R.id.tv_download_title);
            percentText = v.findViewById(R.id.tv_download_percent);
            speedText = v.findViewById(R.id.tv_download_speed);
            cancelButton = v.findViewById(R.id.tv_cancel_btn);
            cancelButton.setOnClickListener(clicked -> {
                if (kongzueDialog != null) {
                    kongzueDialog.doDismiss();
                    if (downloadTask != null) {
                        downloadTask.cancel();
                    }
                }
                /* 同时取消掉课程的下载 */
                OkHttpUtils.getInstance().cancelTag(context);
            });

            startDownloadTask();
        });

    }

    private void startDownloadTask() {
        downloadTask = new CountdownTimer();
        // The count of Integer.MAX_VALUE keeps the timer ticking until cancel is called.
        downloadTask.start(Integer.MAX_VALUE, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick(Long tick) {

                if (titleText == null) return;

                // Tick 4 gives index 1, which shows "..", and tick 5 gives "...".
                long index = tick % 3;
                titleText.setText("努力加载课件中" + dotFrames[((int) index)]);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 跟踪进度
     */
    public void trackProgress(String url) {

        // This can be called independently of show. Speed updates are dropped while speedText is
        // still null.
        ProgressManager.getInstance().addResponseListener(url, createProgressListener());
    }

    private ProgressListener createProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo runningInfo) {
                // The first callback seeds the tracked request, and later callbacks with a larger
                // id replace it.
                if (progressInfo == null) {
                    progressInfo = runningInfo;
                }

                // id 更小的旧请求，忽略
                if (runningInfo.getId() < progressInfo.getId()) {
                    return;
                }

                // 刷新对象的
                if (runningInfo.getId() > progressInfo.getId()) {
                    progressInfo = runningInfo;
                }

                progressInfo.getPercent();
                long speed = progressInfo.getSpeed();
                // The byte-per-second speed is formatted as a readable size and then suffixed with
                // "/s".
                String speedS = Formatter.formatFileSize(KidsApplication.getAppContext(), speed);

                if (speedText != null) {
                    speedText.setText(speedS + "/s");
                }
            }

            @Override
            public void onError(long id, Exception e) {
                e.printStackTrace();
            }
        };
    }

    public void setPercent(double fraction) {
        if (percentText != null) {
            // A fraction of 0.4567 is shown as "45.67%".
            String value = String.format("%.2f", fraction * 100);
            percentText.setText(value +"%");
        }
    }

    public void dismiss() {

        if (dialog != null) {
            dialog.doDismiss();
        }
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }
}
