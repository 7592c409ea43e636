// Stand-in for XUpdate's entry point (not served): takes the app's download service, and builds an
// updater whose update call shows a plain prompt with the version name, the update text and an update
// button (plus a dismiss button unless the update is forced). The update button posts EventUpdateClick and
// downloads the entity's file through the download service, with its progress in the prompt, then hands
// it to the package installer; a failed download shows its error. The dismiss button posts
// EventUpdateDismiss.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xuexiang.xupdate.entity.EventUpdateClick;
import com.xuexiang.xupdate.entity.EventUpdateDismiss;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.StorageUtils;
import com.xuexiang.xupdate.widget.NumberProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class XUpdate {

    private static IUpdateHttpService httpService;

    public static void setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Updater build() {
            return new Updater(context);
        }
    }

    public static class Updater {
        private final Context context;

        private Updater(Context context) {
            this.context = context;
        }

        public void update(UpdateEntity entity) {
            NumberProgressBar progressBar = new NumberProgressBar(context, null);
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(false)
                    .setView(progressBar)
                    .setPositiveButton("立即更新", null);
            if (!entity.isForce()) {
                builder.setNegativeButton("以后再说",
                        (dialog, which) -> EventBus.getDefault().post(new EventUpdateDismiss()));
            }
            AlertDialog dialog = builder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                EventBus.getDefault().post(new EventUpdateClick());
                v.setEnabled(false);
                httpService.download(entity.getDownloadUrl(), StorageUtils.getStoragePath(), "app-release.apk", new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        progressBar.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public void onSuccess(File file) {
                        v.setEnabled(true);
                        if (!entity.isForce()) dialog.dismiss();
                        context.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        v.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        dialog.setMessage("下载失败：" + throwable.getMessage());
                    }
                });
            });
        }
    }
}
