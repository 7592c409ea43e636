// Stand-in for XUpdate's IUpdateHttpService and its DownloadCallback (not served): the download service
// the app implements (common/FileDownloader).
package com.xuexiang.xupdate.proxy;

import java.io.File;

/**
 * Unlike XUpdate's interface, this one has no asyncGet or asyncPost.
 */
public interface IUpdateHttpService {

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
