/*
 * Prepares the editor's preload files and then opens WorksActivity. start requires a stored hotfix
 * version; when preloading is enabled and that version's folder is missing, it downloads the
 * hotfix first and resumes afterwards. checkPreloadTasks then takes the common-lib tasks from
 * CommonLibLoader and passes them to downloadNextLibTask. That method downloads one task at a time
 * and starts the next only from the previous task's callback, so the queue, the tasks' retry
 * counters, the start time and the dialog are shared by the whole chain. The activity gets true
 * when preloading is on and the queue drains after a success, and false when preloading is off or
 * the chain ends empty.
 */
package com.braravik.kids.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.e.lib_base.util.FileUtils;
import com.braravik.kids.R;
import com.braravik.kids.bean.DownloadTaskBean;
import com.braravik.kids.bean.ResEmuConfig;
import com.braravik.kids.common.CachePaths;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.CourseFileManager;
import com.braravik.kids.common.HotfixUtils;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.ToastUtils;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.http.CancelUtil;
import com.braravik.kids.dialog.CourseDownloadDialog;
import com.braravik.kids.view.WorksActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class EmuResourceDownloader {
    /**
     * Returns at once after a toast when no hotfix version is stored, and then no activity is
     * started at all.
     */
    public static void start(final Context context,
                             final ResEmuConfig.Config emuConfig,
                             final CourseDownloadDialog dialog) {
        String hotfixKey = MmkvStore.INSTANCE.get("key_hotfix_ver");
        if (TextUtils.isEmpty(hotfixKey)) {
            ToastUtils.showToastRes(R.string.sub_course_hotfix_bad);
            return;
        }
        // The folder name is the stored version, so a new version value points at a folder that
        // does not exist yet; with preloading on, that forces a hotfix download before anything
        // else.
        String hotfixPath = CachePaths.cacheDir + "/web_hotfix/" + hotfixKey;
        Logger.info("dox dir:" + hotfixPath);
        File file = new File(hotfixPath);
        if (emuConfig != null && emuConfig.isEnablePreloadFlag() && !file.exists()) {
            // The callback resumes into the same check the direct path uses; the return keeps that
            // check from running a second time before the hotfix has arrived.
            HotfixUtils.downloadHotfix(context, hotfixKey, () -> resumeAfterPreload(context, emuConfig, dialog));
            return;
        }
        checkPreloadTasks(context, emuConfig, dialog);
    }

    private static void resumeAfterPreload(final Context context,
                                           final ResEmuConfig.Config emuConfig,
                                           final CourseDownloadDialog dialog) {
        checkPreloadTasks(context, emuConfig, dialog);
    }

    private static void checkPreloadTasks(final Context context,
                                          final ResEmuConfig.Config emuConfig,
                                          final CourseDownloadDialog dialog) {
        if (emuConfig != null && emuConfig.isEnablePreloadFlag()) {
            // An empty result means there is nothing to fetch, so the activity opens with true
            // straight away and the dialog is never shown.
            List<DownloadTaskBean> libTasks = CommonLibLoader.addCommonLibTasks(new ArrayList<>());
            if (libTasks.isEmpty()) {
                WorksActivity.start(context, true);
                return;
            }
            if (dialog != null) {
                dialog.show(context);
            }
            startPreloadQueue(context, libTasks, dialog);
        } else {
            WorksActivity.start(context, false);
        }
    }

    private static void startPreloadQueue(final Context context,
                                          final List<DownloadTaskBean> tasks,
                                          final CourseDownloadDialog dialog) {
        // The queue is a copy, so popping and re-appending tasks never changes the list
        // CommonLibLoader returned.
        LinkedList<DownloadTaskBean> queue = new LinkedList<>(tasks);
        // One start time is shared by every report in the chain, so each reportEditorDownloadEnd
        // measures from the start of the whole phase, not from the start of a single file.
        downloadNextLibTask(context, queue, tasks.size(), System.currentTimeMillis(), dialog);
    }

    private static void downloadNextLibTask(final Context context,
                                            final LinkedList<DownloadTaskBean> queue,
                                            final int totalTasks,
                                            final long phaseStartTime,
                                            final CourseDownloadDialog dialog) {
        // Reached empty only after a task failed for good: the editor opens without the
        // preloaded files.
        if (queue.isEmpty()) {
            Logger.error("dox emu task is empty");
            if (dialog != null) {
                dialog.dismiss();
            }
            WorksActivity.start(context, false);
            return;
        }
        Logger.warn("dox vm> 创建缓存主目录：" + FileUtils.ensureParentDirectory(CachePaths.cacheDir));
        Logger.debug("dox vm> 缓存目录：" + CachePaths.cacheDir);
        // pop takes the head; a failed task is appended at the tail, so the remaining tasks all
        // run before it is retried.
        DownloadTaskBean task = queue.pop();
        Logger.debug("dox vm> 文件：" + task.getFileUrl());
        Logger.debug("dox vm> 文件：" + task.getFileType());
        Logger.debug("dox vm> 文件last：" + task.isVideoLast());

        // The cache folder is created before the task folder because mkdir makes only the last
        // level of a path.
        File cacheDir = new File(CachePaths.cacheDir);
        if (!cacheDir.exists()) {
            boolean created = cacheDir.mkdir();
            Logger.debug("dox vm> lib缓存目录 mkdir：" + created);
        }

        String saveDirName = task.getSaveDirName();
        File saveDir = new File(CachePaths.cacheDir + "/" + saveDirName);
        if (!saveDir.exists()) {
            boolean created = saveDir.mkdir();
            Logger.debug("dox vm> lib下载目录 mkdir：" + created);
        }
        Logger.debug("dox vm> lib文件目录： " + saveDir.getAbsolutePath());
        // The name taken from the URL is both the download target and, for zips, the source of the
        // folder name extracted below.
        String fileName = FileUtils.getFileName(task.getFileUrl());
        Logger.debug("dox vm> lib文件name： " + fileName);
        if (dialog != null) {
            dialog.trackProgress(task.getFileUrl());
        }

        OkHttpUtils.get().tag(context)
                .url(task.getFileUrl())
                .build()
                .execute(new FileCallBack(saveDir.getAbsolutePath(), fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onFileDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call okhttpCall, Exception error, int id) {
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            String message = error.getMessage();
                            // On a cancel message the chain stops: the message is shown, "2" is
                            // reported, the task is not re-queued and no further download or
                            // activity start follows.
                            if (CancelUtil.isCancel(message)) {
                                ToastUtils.showToast(message);
                                EventReporter.reportEditorDownloadEnd("2", phaseStartTime);
                                return;
                            }
                        }

                        // Counts 0, 1 and 2 re-queue the task, so a task that always fails is
                        // tried four times and dropped on the fourth failure, when the count is 3;
                        // every failure, retried or not, reports "1".
                        int retryTimes = task.getDownloadRetryCount();
                        if (retryTimes <= 2) {
                            task.setDownloadRetryCount(retryTimes + 1);
                            Logger.error("dox retry emu:" + retryTimes);
                            Logger.error("dox retry eum:" + task.getFileUrl());
                            queue.addLast(task);
                        }
                        EventReporter.reportEditorDownloadEnd("1", phaseStartTime);
                        downloadNextLibTask(context, queue, totalTasks, phaseStartTime, dialog);
                    }

                    public void onFileDownloaded(File file, int id) {
                        if (task.isZip()) {
                            String filePath = saveDir.getAbsolutePath() + "/" + fileName;
                            // Takes the text between the last slash and the last dot, e.g.
                            // ".../lib/common_v2.zip" gives the folder name "common_v2".
                            String dirName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                            Logger.debug("dox vm> zip文件目录名字： " + dirName);

                            CourseFileManager.createCourseFolder(saveDir.getAbsolutePath(),
                                    saveDir.getAbsolutePath() + "/" + fileName, dirName);

                            // Only one "common_lib" row is kept: the old one is deleted before the
                            // new one is inserted, and the task's version goes into ext1.
                            if (task.getFileType() == DownloadTaskBean.type_lib) { // common lib
                                DatabaseProvider.getDatabase().courseDao().deleteByName("common_lib");
                                CourseTab tab = new CourseTab();
                                tab.courseName = "common_lib";
                                tab.fileType = "lib";
                                tab.ext1 = task.getVer();
                                DatabaseProvider.getDatabase().courseDao().insert(tab);

                                Logger.debug("dox vm> lib insertCourse： " + tab.courseName);
                            }
                        }
                        // While tasks remain the chain continues, so only the success that empties
                        // the queue opens the activity, dismisses the dialog and reports "0".
                        if (!queue.isEmpty()) {
                            downloadNextLibTask(context, queue, totalTasks, phaseStartTime, dialog);
                            return;
                        }
                        WorksActivity.start(context, true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        EventReporter.reportEditorDownloadEnd("0", phaseStartTime);
                    }
                });
    }
}
