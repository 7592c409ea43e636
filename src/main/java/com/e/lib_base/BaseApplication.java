/*
 * Keeps the running Application in a static field and, when crash handling is enabled in
 * AppConfig, installs a CrashHandler for the current process, first deleting that process's crash
 * log if it exceeds the configured size.
 */
package com.e.lib_base;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.e.lib_base.crash.CrashHandler;
import com.e.lib_base.crash.CrashUtils;
import com.e.lib_base.util.DeviceInfo;

import java.io.File;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The instanceof check skips setup when a CrashHandler is already the default handler, so
        // an existing one is not replaced.
        if(AppConfig.getConfig().crashHandlerEnabled
                &&!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)){
            String processName = DeviceInfo.getProcessName(Process.myPid());
            if(!TextUtils.isEmpty(processName)){
                // The oversized log is removed only when read-storage permission is granted, but
                // the handler is installed either way.
                if(ContextCompat.checkSelfPermission(getAppContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    File crashFile =new File(CrashUtils.getCrashLogPath(processName));
                    if(crashFile.exists() &&
                            crashFile.length() > AppConfig.getConfig().maxCrashFileSize){
                        crashFile.delete();
                    }
                }
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(processName));
            }
        }
    }

    /**
     * Depends on onCreate having run; before then instance is null and this call throws.
     */
    public static Context getAppContext(){
        return instance.getApplicationContext();
    }
}
