/*
 * Provides the update library's download step using OkHttpUtils. A GET for the url is saved as
 * fileName inside path, and each stage of the file callback is passed on to the library's
 * DownloadCallback. Each request is tagged with its url, which is what lets cancelDownload stop a
 * download when given only that url.
 */
package com.braravik.kids.common;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class FileDownloader implements IUpdateHttpService {

    private boolean enabled;

    public FileDownloader() {
        this(false);
    }

    public FileDownloader(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void download(final String url, final String path, final String fileName, final IUpdateHttpService.DownloadCallback callback) {
        // The url is also the request tag, so two downloads of the same url share one tag and a
        // single cancelDownload stops both.
        OkHttpUtils.get()
                .url(url)
                .tag(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    public void onDownloaded(File response, int id) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The base FileCallBack behaviour runs first, and only then is the start
                        // reported to the library.
                        super.onBefore(request, id);
                        callback.onStart();
                    }
                });
    }

    @Override
    public void cancelDownload(String url) {
        OkHttpUtils.getInstance().cancelTag(url);
    }
}
