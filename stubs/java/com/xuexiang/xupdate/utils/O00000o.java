// Stand-in for XUpdate's FileUtils (not served): the app's storage directory, its external files dir
// or, without external storage, its cache dir.
package com.xuexiang.xupdate.utils;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public class O00000o {

    public static String O00000o0() {
        Context context = ActivityThread.currentApplication();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
