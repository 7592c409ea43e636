package com.braravik.kids.common;

import com.xuexiang.xupdate.O00000o0.O0000O0o;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class FileDownloader implements O0000O0o {

    private boolean enabled;

    public FileDownloader() {
        this(false);
    }

    public FileDownloader(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void O000000o(final String url, final String path, final String fileName, final O0000O0o.O000000o_2 callback) {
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
                        callback.O000000o(progress, total);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.O000000o(e);
                    }

                    public void onDownloaded(File response, int id) {
                        callback.O000000o(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        callback.O000000o();
                    }
                });
    }

    @Override
    public void O000000o(String url) {
        OkHttpUtils.getInstance().cancelTag(url);
    }
}
