// Stand-in for XUpdate's IUpdateHttpService and its DownloadCallback (not served): the download service
// the app implements (common/FileDownloader).
package com.xuexiang.xupdate.O00000o0;

import java.io.File;

public interface O0000O0o {

    void O000000o(String url, String path, String fileName, O000000o_2 callback);

    void O000000o(String url);

    interface O000000o_2 {
        void O000000o();

        void O000000o(float progress, long total);

        void O000000o(File file);

        void O000000o(Throwable throwable);
    }
}
