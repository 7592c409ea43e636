/*
 * Starts the app's shared services once per process: a main-thread Handler, MMKV storage, the
 * OkHttpUtils client, the WeChat API and the XUpdate downloader, keeping the Handler and the
 * WeChat API in statics.
 */
package com.braravik.kids;

import android.os.Handler;
import android.os.Looper;

import com.braravik.kids.common.FileDownloader;
import com.e.lib_base.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xupdate.XUpdate;
import com.zhy.http.okhttp.OkHttpUtils;

import me.jessyan.progressmanager.ProgressManager;
import okhttp3.OkHttpClient;

public class KidsApplication extends BaseApplication {

    /** 微信开放平台的AppID */
    public static final String WX_APP_ID = "wx_kids_app";

    /**
     * Set only in onCreate, so both are null until the Application has been created.
     */
    public static IWXAPI wxApi;
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        MMKV.initialize(this);
        // The builder goes through ProgressManager before build, so requests made with OkHttpUtils
        // can report transfer progress.
        OkHttpUtils.initClient(ProgressManager.getInstance().with(new OkHttpClient.Builder()).build());
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        XUpdate.setIUpdateHttpService(new FileDownloader());
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
