/*
 * Downloads a unit's course files one after another, records the finished ones in the course
 * database and reports progress. startDownload reports the start, copies the tasks into a queue
 * and hands it to downloadNext. downloadNext pops a task and downloads it into the cache folder;
 * its callback either re-queues the task on failure or registers it, then starts the next
 * download. The queue, the tasks' retry counters, totalTasks, the start time, the dialog and the
 * listener travel through the whole chain. After a unit's last video the cached video courses are
 * capped at four, and when the queue drains after a success the listener is told unless singleOnly
 * is set.
 */
package com.braravik.kids.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.e.lib_base.util.FileUtils;
import com.braravik.kids.R;
import com.braravik.kids.bean.DownloadTaskBean;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.common.CachePaths;
import com.braravik.kids.common.CourseFileManager;
import com.braravik.kids.common.ToastUtils;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;
import com.braravik.kids.common.event.EventReporter;
import com.braravik.kids.common.http.CancelUtil;
import com.braravik.kids.dialog.CourseDownloadDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import logger.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class UnitDownloader {
    /**
     * Called once with the unit when the queue drains after a successful download and singleOnly
     * is false; it is not called when the chain ends on a cancel or on the final failure of the
     * last task.
     */
    public interface CompletionListener {
        void onCompleted(ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean unit);
    }

    /**
     * totalTasks is fixed at tasks.size() for the whole chain, and the caller's list is never
     * modified; an empty list goes straight to the empty-queue branch, which downloads nothing.
     */
    public static void startDownload(final Context context,
                                     final boolean singleOnly,
                                     final ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean unit,
                                     final List<DownloadTaskBean> tasks,
                                     final int downloadMode,
                                     final CourseDownloadDialog dialog,
                                     final CompletionListener listener) {
        EventReporter.reportDownloadStatus(1, downloadMode);
        EventReporter.reportCourseDownloadStart("" + unit.getCourseId(), unit.getSubCourseId());
        final long startedAt = System.currentTimeMillis();
        final LinkedList<DownloadTaskBean> queue = new LinkedList<>(tasks);
        downloadNext(context, singleOnly, unit, queue, tasks.size(), downloadMode, startedAt, dialog, listener);
    }

    private static void downloadNext(final Context context,
                                     final boolean singleOnly,
                                     final ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean unit,
                                     final LinkedList<DownloadTaskBean> queue,
                                     final int totalTasks,
                                     final int downloadMode,
                                     final long phaseStartTime,
                                     final CourseDownloadDialog dialog,
                                     final CompletionListener listener) {
        if (queue.isEmpty()) {
            Logger.error("dox task is empty");
            // Also reached when the last task failed for good: its error toast stays, the dialog goes.
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        // Reported for every popped task, retries included, always with the original total.
        EventReporter.reportDownloadTask(totalTasks, downloadMode);
        final DownloadTaskBean task = queue.pop();
        Logger.debug("dox vm> 缓存目录：" + CachePaths.cacheDir);
        Logger.debug("dox vm> 文件：" + task.getFileUrl());
        Logger.debug("dox vm> 文件：" + task.getFileType());
        Logger.debug("dox vm> 文件last：" + task.isVideoLast());

        File cacheDir = new File(CachePaths.cacheDir);
        if (!cacheDir.exists()) {
            boolean created = cacheDir.mkdir();
            Logger.debug("dox vm> 缓存目录 mkdir：" + created);
        }

        String saveDirName = task.getSaveDirName();
        // Video files go into a "video" subfolder of the task folder, which is the courseDir the
        // video row records below.
        if (DownloadTaskBean.type_video == task.getFileType()) {
            saveDirName += "/" + "video";
        }
        final File saveDir = new File(CachePaths.cacheDir + "/" + saveDirName);
        if (!saveDir.exists()) {
            boolean created = saveDir.mkdir();
            Logger.debug("dox vm> 下载目录 mkdir：" + created);
        }
        Logger.debug("dox vm> 文件目录： " + saveDir.getAbsolutePath());
        final String fileName = FileUtils.getFileName(task.getFileUrl());
        Logger.debug("dox vm> 文件name： " + fileName);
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
                        if (error != null) {
                            // The throwable is logged before any branching, so cancels are logged
                            // too.
                            Logger.logThrowable(error);
                        }
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            String message = error.getMessage();
                            // On a cancel the chain stops: status 3 and end "2" are reported, the
                            // task is not re-queued and no further download starts.
                            if (CancelUtil.isCancel(message)) {
                                ToastUtils.showToast(message);
                                EventReporter.reportDownloadStatus(3, downloadMode);
                                EventReporter.reportCourseDownloadEnd("" + unit.getCourseId(), unit.getSubCourseId(), "2");
                                return;
                            }
                        }
                        // Counts 0, 1 and 2 re-queue the task at the tail, so a task that always
                        // fails is tried four times; only the fourth failure, when the count is 3,
                        // shows the error to the user.
                        int retryTimes = task.getDownloadRetryCount();
                        if (retryTimes <= 2) {
                            task.setDownloadRetryCount(retryTimes + 1);
                            Logger.error("dox retry :" + retryTimes);
                            Logger.error("dox retry :" + task.getFileUrl());
                            queue.addLast(task);
                        } else if (error != null) {
                            ToastUtils.showToast(error.getMessage());
                        }
                        Logger.error("dox retry :" + (error != null ? error.getMessage() : ""));

                        // Every failure, retried or not, reports a timed "1" with the URL and the
                        // message, then status 0, and moves on to the next task.
                        EventReporter.reportCourseDownloadEndTimed("" + unit.getCourseId(),
                                unit.getSubCourseId(), "1", phaseStartTime, task.getFileUrl(), error != null ? error.getMessage() : "");

                        EventReporter.reportDownloadStatus(0, downloadMode);
                        downloadNext(context, singleOnly, unit, queue, totalTasks, downloadMode, phaseStartTime, dialog, listener);
                    }

                    public void onFileDownloaded(File file, int id) {
                        if (task.isZip()) {
                            String filePath = saveDir.getAbsolutePath() + "/" + fileName;
                            // Takes the text between the last slash and the last dot, e.g.
                            // ".../course/u12.zip" gives the folder name "u12".
                            String dirName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                            Logger.debug("dox vm> zip文件目录名字： " + dirName);

                            CourseFileManager.createCourseFolder(saveDir.getAbsolutePath(),
                                    saveDir.getAbsolutePath() + "/" + fileName, dirName);

                            if (task.getFileType() == DownloadTaskBean.type_lib) { // common lib
                                // Only one "common_lib" row is kept: delete first, then insert the
                                // new one.
                                DatabaseProvider.getDatabase().courseDao().deleteByName("common_lib");
                                CourseTab tab = new CourseTab();
                                tab.courseName = "common_lib";
                                tab.fileType = "lib";
                                tab.ext1 = task.getVer();
                                DatabaseProvider.getDatabase().courseDao().insert(tab);

                                Logger.debug("dox vm> insertCourse： " + tab.courseName);
                                Logger.debug("dox vm> insertCourse： " + tab.courseDir);
                            } else if (task.getFileType() == DownloadTaskBean.type_course) {
                                // course lib
                                String name = task.getSaveDirName() + "_interactive";
                                // Each course folder has one "_interactive" row that is replaced
                                // on every download; its cid is the save folder name, the same cid
                                // the video row gets, which lets eviction find it through
                                // findByCid.
                                DatabaseProvider.getDatabase().courseDao().deleteByName(name);
                                // insert
                                CourseTab tab = new CourseTab();
                                tab.cid = task.getSaveDirName();
                                tab.courseName = task.getSaveDirName() + "_interactive";
                                tab.courseDir = task.getSaveDirName();
                                tab.ver = task.getVer();
                                tab.fileType = "course";

                                DatabaseProvider.getDatabase().courseDao().insert(tab);
                                Logger.debug("dox vm> insertCourse： " + tab.courseName);
                                Logger.debug("dox vm> insertCourse： " + tab.courseDir);
                            }

                        } else {
                            // Ordinary video files write nothing to the database; only the task
                            // flagged as the last video registers the unit's video folder and
                            // reports the unit's success.
                            if (task.getFileType() == DownloadTaskBean.type_video) {
                                if (task.isVideoLast()) {
                                    DatabaseProvider.getDatabase().courseDao().deleteByName(task.getSaveDirName() + "_video");
                                    CourseTab tab = new CourseTab();
                                    tab.cid = task.getSaveDirName();
                                    tab.courseName = task.getSaveDirName() + "_video";
                                    tab.courseDir = task.getSaveDirName() + "/video";
                                    tab.ver = task.getVer();
                                    tab.fileType = "video";

                                    DatabaseProvider.getDatabase().courseDao().insert(tab);

                                    EventReporter.reportDownloadStatus(2, downloadMode);
                                    EventReporter.reportCourseDownloadEnd("" + unit.getCourseId(), unit.getSubCourseId(),
                                            "0");
                                    EventReporter.reportCourseDownloadEndTimed("" + unit.getCourseId(), unit.getSubCourseId(),
                                            "0", phaseStartTime, task.getFileUrl(), "");

                                    Logger.debug("dox vm> insertCourse： " + tab.courseName);
                                    Logger.debug("dox vm> insertCourse： " + tab.courseDir);

                                    // 缓存 4 套课程
                                    List<CourseTab> tabList = DatabaseProvider.getDatabase().courseDao().queryByType("video");
                                    Logger.debug("dox vm> db: " + tabList.size());
                                    Logger.debug("dox vm> db: " + tabList.toString());
                                    // More than four video rows trigger a single eviction, e.g.
                                    // five rows become four; only one row goes per completion, and
                                    // which one depends on the order queryByType returns.
                                    if (tabList.size() > 4) {
                                        CourseTab tabFirst = tabList.get(0);
                                        Logger.warn("dox vm> first row : " + tabFirst.fileType);
                                        Logger.warn("dox vm> first row : " + tabFirst.courseName);
                                        Logger.warn("dox vm> first row : " + tabFirst.courseDir);
                                        Logger.warn("dox vm> first row : " + tabFirst.cid);

                                        DatabaseProvider.getDatabase().courseDao().delete(tabFirst);

                                        // After the video row is gone, another row with the same
                                        // cid, such as the "_interactive" row, is deleted as well,
                                        // and then the whole folder cacheDir/cid is removed, which
                                        // holds both the course files and the video subfolder.
                                        CourseTab tabByCid = DatabaseProvider.getDatabase().courseDao().findByCid(tabFirst.cid);
                                        if (tabByCid != null) {
                                            Logger.warn("dox vm> db 删除同一个课程交互 : " + tabFirst.cid);
                                            Logger.warn("dox vm> db 删除同一个课程交互 : " + tabFirst.courseName);
                                            DatabaseProvider.getDatabase().courseDao().delete(tabByCid);
                                        }

                                        FileUtils.deleteFile(CachePaths.cacheDir + "/" + tabFirst.cid);
                                    }
                                }
                            }
                        }

                        // The share of tasks still queued, e.g. 4 tasks with 3 left gives 0.75,
                        // shown as 0.25; a re-queued task keeps the queue size up, so progress
                        // does not move past it.
                        double remaining = queue.size() * 1.0 / totalTasks;
                        if (dialog != null) {
                            dialog.setPercent(1.0 - remaining);
                        }

                        Logger.error("dox vm> 文件进度： " + (1.0 - remaining));

                        // True only when the queue is empty. The downloadNext call below still
                        // runs afterwards, reaches the empty branch, logs and dismisses the dialog
                        // a second time.
                        if (remaining == 0) {
                            ToastUtils.showToastRes(R.string.sub_course_download_completed);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (!singleOnly && listener != null) {
                                listener.onCompleted(unit);
                            }
                        }
                        downloadNext(context, singleOnly, unit, queue, totalTasks, downloadMode, phaseStartTime, dialog, listener);
                    }
                });
    }

    // Formatted size of the cache directory, or "" on failure.
    public static String computeCacheSize() {
        try {
            // Any exception from sizing or formatting lands in the catch, so callers always
            // receive a string.
            long sizeBytes = FileUtils.getFolderSize(new File(CachePaths.cacheDir));
            return FileUtils.formatMegabytes(sizeBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
