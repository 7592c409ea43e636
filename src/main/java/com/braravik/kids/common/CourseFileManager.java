/*
 * Prepares a course folder and unpacks a zip into it on an RxJava IO thread. createCourseFolder
 * builds root/folderName and uses ensureDirectory to make sure it is a directory. It then extracts
 * zipPath there with ZipExtractor.unzip and, back on the main thread, logs each extracted file and
 * the elapsed time. Failures are logged and nothing is returned to the caller.
 */
package com.braravik.kids.common;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import logger.Logger;

public class CourseFileManager {

    /**
     * Returns true for an existing directory or a newly created one; null, an existing plain file
     * or a failed mkdirs all give false.
     */
    private static boolean ensureDirectory(File folder) {
        if (folder == null) {
            return false;
        }
        boolean result = false;
        // 如果存在
        if (folder.exists())
        {
            // 是文件夹，则返回 true
            if (folder.isDirectory())
            {
                result = true;
            }
        }
        else {
            result = folder.mkdirs();
        }
        return result;
    }

    public static void createCourseFolder(String root, String zipPath, String folderName) {

        // Taken before subscribing, so the logged total covers folder creation, extraction and
        // both thread switches.
        long start = System.currentTimeMillis();

        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<File>> emitter) throws Exception {

                File folder = new File(root + File.separator + folderName);

                boolean result = ensureDirectory(folder);
                // 文件夹存在
                if (result) {
                    Logger.debug("课程文件夹存在 " + folderName);

                    List<File> files = ZipExtractor.unzip(zipPath, folder.getAbsolutePath());

                    emitter.onNext(files);
                    emitter.onComplete();
                }
                else {
                    // Also reached when the path already exists as a plain file, in which case
                    // nothing is extracted.
                    emitter.onError(new Throwable("创建失败"));
                }
            }
        }).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())  //在IO线程执行
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())   //回到主线程
        .subscribe(
                files -> {

                    for (File f : files) {
                        Logger.debug("file: " + f.getAbsolutePath());
                    }

                    long end = System.currentTimeMillis();

                    Logger.debug("total : " + (end - start));
                },
                throwable -> {

                    Logger.logThrowable(throwable);
                });
    }

}
