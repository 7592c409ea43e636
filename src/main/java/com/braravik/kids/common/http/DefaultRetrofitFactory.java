/*
 * Builds a Retrofit on a fresh OkHttp client per call, with 30-second connect and read timeouts, a
 * 60-second write timeout, header-level logging, a header interceptor and the cache from
 * RetrofitManager.httpCache, then Gson conversion and RxJava2 call adaptation.
 * getServiceWithFactory caches the services made from it.
 */
package com.braravik.kids.common.http;

import android.text.TextUtils;

import com.e.lib_base.util.SystemInfo;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.common.DeviceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.daltavio.easysp.SharedPreferencesUtils;
import logger.Logger;

/**
 * 默认的Retrofit工厂类,支持缓存
 */
public class DefaultRetrofitFactory implements RetrofitFactory {

    // 日志拦截器开关
    private static boolean loggingEnabled = true;

    @Override
    public Retrofit createRetrofit(String baseApi) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        if (loggingEnabled) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new LogcatLogger());
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // Added before HeaderInterceptor, so as an application interceptor it logs the request
            // before the token and client headers are set.
            builder.addInterceptor(interceptor);
        }

        builder.addInterceptor(new HeaderInterceptor());
        builder.retryOnConnectionFailure(true);
        // The one cache that the other builders use too.
        builder.cache(RetrofitManager.httpCache());

        OkHttpClient client = builder.build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseApi)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Reads the saved token on every request, so a token stored after the client is built takes
     * effect on the next call; header() replaces any existing token and userType, while
     * addHeader() appends.
     */
    public static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String token =  SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_token");

            // The os value is getSdkInt() turned into a string by concatenation, so 30 is sent as
            // "30".
            return chain.proceed(chain
                    .request()
                    .newBuilder()
                    .header("token", token)
                    .header("userType", "lk")
                    .addHeader("versionCode", "29")
                    .addHeader("versionName", "1.8.3")
                    .addHeader("packageName", "com.braravik.kids")
                    .addHeader("brand", SystemInfo.getBrand())
                    .addHeader("os", "" + SystemInfo.getSdkInt())
                    .addHeader("device", DeviceUtils.getDeviceType())
                    .build());
        }
    }

    private static class LogcatLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            // Null or empty lines are dropped before they reach Logger.debug.
            if (TextUtils.isEmpty(message))
                return;
            Logger.debug(message);
        }
    }


}
