/*
 * Holds two helpers: a status check, and the download of a web template zip for a version.
 * downloadHotfix makes sure the cache folder and its web_hotfix subfolder exist, shows a progress
 * dialog and fetches the zip into web_hotfix. It then unpacks the zip through CourseFileManager
 * and calls the callback. The dialog is dismissed on both success and failure, but the callback
 * runs only after a successful download.
 */
package com.braravik.kids.common;

import android.content.Context;
import android.text.TextUtils;

import com.e.lib_base.util.FileUtils;
import com.braravik.kids.common.http.CancelUtil;
import com.braravik.kids.dialog.CourseDownloadDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import logger.Logger;
import okhttp3.Call;

public class HotfixUtils {

    /**
     * True only for the three exact work status strings; null or any other value gives false,
     * since TextUtils.equals accepts null.
     */
    public static boolean isWorkStatus(String status) {
        return TextUtils.equals(status, "workCorrections") || TextUtils.equals(status, "workNotPass") || TextUtils.equals(status, "workPassed");
    }

    public static void downloadHotfix(final Context context, String version, final NextStepCallback callback) {
        Logger.debug("dox vm> hotfix缓存目录：" + CachePaths.cacheDir);

        // The parent folder is created first because mkdir makes only one level and would fail for
        // web_hotfix if the cache folder were missing.
        File cacheTempPath = new File(CachePaths.cacheDir);
        if (!cacheTempPath.exists()) {
            Logger.debug("dox vm> hotfix缓存目录 mkdir：" + cacheTempPath.mkdir());
        }

        final File targetDir = new File(CachePaths.cacheDir + "/web_hotfix");
        if (!targetDir.exists()) {
            Logger.debug("dox vm> hotfix下载目录 mkdir：" + targetDir.mkdir());
        }

        Logger.debug("dox vm> hotfix文件目录： " + targetDir.getAbsolutePath());

        String downloadUrl = CommonLibLoader.getTemplateZipUrl(version);

        final String name = FileUtils.getFileName(downloadUrl);
        Logger.debug("dox vm> hotfix文件name： " + name);

        final CourseDownloadDialog dialog = new CourseDownloadDialog();
        dialog.trackProgress(downloadUrl);
        dialog.show(context);

        // Tagged with the context, so an OkHttpUtils cancel of that tag ends the download; that
        // cancel then reaches onError, where CancelUtil keeps it silent.
        OkHttpUtils
                .get()
                .tag(context)
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(targetDir.getAbsolutePath(), name) {

                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        if (e == null) {
                            return;
                        }
                        // No toast appears for a null exception or an empty message, and none for
                        // a message that CancelUtil reports as a cancellation.
                        if (TextUtils.isEmpty(e.getMessage())) {
                            return;
                        }
                        String msg = e.getMessage();
                        if (!CancelUtil.isCancel(msg)) {
                            ToastUtils.showToast(msg);
                        }
                    }

                    public void onDownloaded(File response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        final String filePath = targetDir.getAbsolutePath() + "/" + name;
                        // The folder name is the file name without its extension: for
                        // .../web_hotfix/tpl_2.zip it takes the text after the last slash up to
                        // the last dot, giving tpl_2.
                        String newUnzipPath = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                        Logger.debug("dox vm> zip文件目录名字： " + newUnzipPath);
                        CourseFileManager.createCourseFolder(targetDir.getAbsolutePath(), targetDir.getAbsolutePath() + "/" + name, newUnzipPath);
                        if (callback != null) {
                            callback.next();
                        }
                    }
                });
    }

    public interface NextStepCallback {
        void next();
    }
}
