/*
 * Debug screen that downloads two zip archives into a kids folder under the storage path, unpacks
 * each one into a sibling folder with the same base name, deletes those files again, and dumps or
 * clears the course table. Each download goes through download(), which skips files that are
 * already present and hands OkHttpUtils a FileCallBack that writes into storageDir. That
 * callback's onResponse starts unzipCourse, which extracts on an RxJava io thread and reports on
 * the main thread. The delete actions rebuild the same paths with resolvePath, so they undo what
 * the downloads created. Progress from either download goes to numBar, which bindViews sets up in
 * onCreate.
 */
package com.braravik.kids.test;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.e.lib_base.util.FileUtils;
import com.braravik.kids.R;
import com.braravik.kids.common.CommonLibLoader;
import com.braravik.kids.common.ZipExtractor;
import com.braravik.kids.common.db.CourseTab;
import com.braravik.kids.common.db.DatabaseProvider;
import com.permissionx.guolindev.PermissionX;
import com.xuexiang.xupdate.utils.StorageUtils;
import com.xuexiang.xupdate.widget.NumberProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import logger.Logger;
import okhttp3.Call;

public class TestDownloadActivity extends AppCompatActivity {
    /**
     * Passed through CommonLibLoader.ossUrl once, at field initialisation, when the activity is
     * constructed.
     */
    String orchardWizardUrl = CommonLibLoader.ossUrl("https://files.example/subProg/download/android/orchardWizard/orchardWizard.zip");
    String orchardWizardBi3Url = "https://assets.example/s/platform/interactive/common/interactiveTemplate/mainScratch/moduleRelease/orchardWizard/bi3";
    String orchardWizardBi1Url = "https://assets.example/s/platform/interactive/common/interactiveTemplate/mainScratch/moduleRelease/orchardWizard/bi1";
    String appReleaseApkUrl = "https://files.example/subProg/download/android/app-release.apk";

    String fileScheme = "file://";

    String kidsDirName = "kids";
    /**
     * Root of every file here: each path is storageDir + separator + name, e.g. <storage
     * path>/kids/orchardWizard.zip, and each unzip target drops the .zip to give <storage
     * path>/kids/orchardWizard.
     */
    String storageDir = StorageUtils.getStoragePath() + File.separator + kidsDirName;

    private NumberProgressBar numBar;
    private NumberProgressBar progressBar;

    /**
     * A null context is ignored rather than thrown on.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, TestDownloadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_download);

        // Must run after setContentView, because the progress callbacks write to numBar and would
        // hit null without it.
        bindViews();
    }

    /**
     * Only asks for storage permission; it starts no download.
     */
    public void downloadUtils(View view) {
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Below Android 6.0, storage permissions are granted at install time, so nothing is
        // requested and no toast is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(
                        (requestBuilder, deniedList, beforeRequest) ->
                                requestBuilder.showRequestReasonDialog(deniedList,
                                        "为了保证程序正常工作，请您同意读写权限", "我已明白"))
                .onForwardToSettings((forwardScope, deniedList) ->
                        forwardScope.showForwardToSettingsDialog(deniedList,
                                "您需要去应用程序设置当中手动开启读写权限", "我已明白"))
                .request((allGranted, grantedList, deniedList) -> {
                    // allGranted is true only when both read and write were granted, so a partial
                    // grant shows the refusal toast.
                    if (allGranted) {
                        Toast.makeText(this, "所有申请的权限都已通过", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "您拒绝了读写权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * path is the remote URL and filename the local name; the callback must be built with the same
     * storageDir and filename, or the existence check below looks at a different file than the one
     * that gets written.
     */
    private void download(String path, String filename, FileCallBack fileCallBack) {
        String localFilePath = storageDir + File.separator + filename;
        // An existing file ends the call with a toast and no callback, so onResponse and the unzip
        // never run; deleteCommonLib or deleteMa must remove the file before it can be fetched
        // again.
        if (new File(localFilePath).exists()) {
            Toast.makeText(TestDownloadActivity.this, "exists", Toast.LENGTH_SHORT).show();
            Logger.debug("path : " + new File(localFilePath).getAbsolutePath());
            return;
        }
        // Prepares the directory before the request starts; the next log records whether
        // storageDir exists afterwards.
        FileUtils.ensureParentDirectory(storageDir);
        Logger.debug("dir: " + new File(storageDir).exists());

        // execute is asynchronous, and results come back only through fileCallBack's inProgress,
        // onResponse and onError.
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(fileCallBack);
    }

    public void downloadZip(View view) {
        String zipName = "orchardWizard.zip";
        // Same path the FileCallBack below writes to, so onFileDownloaded can use it instead of
        // the response file.
        File zipFile = new File(resolvePath(zipName));

        download(orchardWizardUrl,
                zipName,
                new FileCallBack(storageDir, zipName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onFileDownloaded(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1 and the cast truncates, e.g. 0.437
                        // becomes 43 on the 0-100 bar.
                        int value = (int) (progress * 100);
                        numBar.setProgress(value);
                        Logger.debug("download " + progress);
                        Logger.debug("download id " + id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only logged: the bar stays where it stopped and no unzip
                        // starts.
                        Logger.logThrowable(e);
                    }

                    public void onFileDownloaded(File file, int id) {
                        Logger.debug("file: " + file.getAbsolutePath());
                        Toast.makeText(TestDownloadActivity.this, "download finish", Toast.LENGTH_SHORT).show();
                        String filePath = zipFile.getAbsolutePath();
                        // Takes the text between the last slash and the last dot, e.g.
                        // .../kids/orchardWizard.zip gives orchardWizard, which becomes the
                        // extraction folder name.
                        String courseName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                        Logger.debug("course name " + courseName);
                        unzipCourse(zipFile.getAbsolutePath(), courseName);
                    }
                });

    }

    /**
     * Returns false for null or for an existing non-directory; otherwise returns true if the
     * directory already exists or mkdirs created it.
     */
    private static boolean ensureDirectory(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    private void unzipCourse(final String src, final String dirName) {
        // Captured on the calling thread before subscription, so the logged total covers thread
        // switching as well as extraction.
        long start = System.currentTimeMillis();
        // Extraction runs on the io scheduler and results are delivered on the main thread. The
        // doOnSubscribe hook sits above subscribeOn, so it runs on the io thread, which is why
        // runUnzipOnUi hops to the UI thread before showing its toast.
        Observable.create((ObservableOnSubscribe<List<File>>) emitter -> {
            File outFile = new File(storageDir + File.separator +
                    dirName);
            // The output goes to storageDir/dirName; if that path cannot be made a directory, the
            // stream errors and showUnzipError reports it.
            if (ensureDirectory(outFile)) {
                Logger.debug("课程文件夹存在");
                // RxJava routes an exception thrown by ZipExtractor.unzip inside create to
                // onError, so it also ends in showUnzipError.
                emitter.onNext(ZipExtractor.unzip(src, outFile.getAbsolutePath()));//解压到的路径
                emitter.onComplete();
            } else {
                emitter.onError(new Throwable("创建失败"));
            }
        }).doOnSubscribe(subscription -> runUnzipOnUi(subscription))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(files -> showUnzipResult(files, start), this::showUnzipError);
    }

    /**
     * Logs each extracted file, toasts their count and logs the milliseconds elapsed since start.
     */
    private void showUnzipResult(List<File> files, long start) throws Exception {
        for (File file : files) {
            Logger.debug("file: " + file.getAbsolutePath());
        }
        Toast.makeText(TestDownloadActivity.this, "complete " + files.size(), Toast.LENGTH_SHORT).show();

        Logger.debug("total : " + (System.currentTimeMillis() - start));
    }

    /**
     * Runs on the main thread for directory failures and extraction exceptions alike.
     */
    private void showUnzipError(Throwable throwable) throws Exception {
        Toast.makeText(TestDownloadActivity.this, "解压失败，可能下载不完整", Toast.LENGTH_SHORT).show();
        Logger.logThrowable(throwable);
    }

    private void runUnzipOnUi(Disposable subscription) {
        runOnUiThread(() -> showUnzipToast());
    }

    private void showUnzipToast() {
        Toast.makeText(TestDownloadActivity.this, "un zip", Toast.LENGTH_SHORT).show();
    }


    /**
     * Both bars range from 0 to 100, so the percent computed in inProgress can be set directly.
     */
    private void bindViews() {
        numBar = findViewById(R.id.numBar);
        numBar.setMax(100);
        progressBar = findViewById(R.id.progress);
        progressBar.setMax(100);
    }

    private String resolvePath(String fileName) {
        return storageDir + File.separator + fileName;
    }


    /**
     * Shared by downloadCommonLib and deleteCommonLib so that both act on the same file.
     */
    String moduleLibZipName = "moduleLibRelease.zip";

    /**
     * 下载公用依赖文件
     */
    public void downloadCommonLib(View view) {
        // Mirrors downloadZip, but fetches the shared library archive and extracts it into
        // storageDir/moduleLibRelease; numBar shows this progress too.
        File zipFile = new File(resolvePath(moduleLibZipName));

        download(CommonLibLoader.ossUrl("https://files.example/subProg/download/android/moduleLibRelease.zip"),
                moduleLibZipName,
                new FileCallBack(storageDir, moduleLibZipName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onFileDownloaded(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        int value = (int) (progress * 100);
                        numBar.setProgress(value);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.logThrowable(e);
                    }


                    public void onFileDownloaded(File file, int id) {
                        Logger.debug("file: " + file.getAbsolutePath());
                        String filePath = zipFile.getAbsolutePath();
                        String courseName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
                        Logger.debug("course name " + courseName);
                        // The folder name is fixed here and equals the logged courseName, because
                        // moduleLibZipName without .zip is moduleLibRelease.
                        unzipCourse(zipFile.getAbsolutePath(), "moduleLibRelease");
                    }
                });
    }

    /**
     * Removes the downloaded zip and then the extraction folder, so the next downloadCommonLib
     * fetches and unzips again instead of stopping at the existence check.
     */
    public void deleteCommonLib(View view) {
        String filePath = resolvePath(moduleLibZipName);
        Logger.debug("dox", "zip common " + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.debug("dox", "zip common " + file.exists());
        } else {
            if (file.isFile() || file.isDirectory()) {
                Logger.debug("dox", "zip common delete " + file.delete());
            }
        }

        // Strips the four characters of .zip, e.g. .../kids/moduleLibRelease.zip becomes
        // .../kids/moduleLibRelease, the folder unzipCourse created.
        String folder = filePath.substring(0, filePath.length() - ".zip".length());
        Logger.debug("dox commonDir: " + folder);
        boolean delete = FileUtils.deleteRecursively(new File(folder));
        Logger.debug("dox commonDir: " + delete);
        // The toast shows only the result of the folder deletion, not the zip's.
        Toast.makeText(TestDownloadActivity.this, delete + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same steps as deleteCommonLib for orchardWizard.zip and its orchardWizard folder, undoing
     * downloadZip.
     */
    public void deleteMa(View view) {
        String filePath = resolvePath("orchardWizard" + ".zip");
        Logger.debug("dox", "zip common " + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.debug("dox", "zip common " + file.exists());
        } else {
            if (file.isFile() || file.isDirectory()) {
                Logger.debug("dox", "zip common delete " + file.delete());
            }
        }

        String folder = filePath.substring(0, filePath.length() - ".zip".length());
        Logger.debug("dox commonDir: " + folder);
        boolean delete = FileUtils.deleteRecursively(new File(folder));
        Logger.debug("dox commonDir: " + delete);
        Toast.makeText(TestDownloadActivity.this, delete + "", Toast.LENGTH_SHORT).show();
    }

    public void selectall(View view) {
        // Reads every course row and logs courseName, cid, fileType, ver and courseDir, one block
        // per row; an empty table logs nothing.
        List<CourseTab> source = DatabaseProvider.getDatabase().courseDao().getAll();
        for (CourseTab tab : source) {
            Logger.debug("dox vm> -------------------");
            Logger.debug("dox vm> " + tab.courseName );
            Logger.debug("dox vm> " + tab.cid );
            Logger.debug("dox vm> " + tab.fileType );
            Logger.debug("dox vm>ver " + tab.ver );
            Logger.debug("dox vm> " + tab.courseDir );
        }
    }

    public void delete(View view) {
        // Reads the table back after deleteAll, so the log shows whether the clear took effect.
        DatabaseProvider.getDatabase().courseDao().deleteAll();
        List<CourseTab> source = DatabaseProvider.getDatabase().courseDao().getAll();
        Logger.debug("dox vm> " +
                source.toString());
    }
}
