// Stand-in for the storage path of XUpdate's FileUtils (not served): the app's storage directory, its
// external files dir or, without external storage, its cache dir.
package com.xuexiang.xupdate.utils;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static String getStoragePath() {
        Context context = ActivityThread.currentApplication();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
