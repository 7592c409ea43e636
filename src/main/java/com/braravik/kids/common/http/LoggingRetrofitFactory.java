/*
 * Builds a Retrofit the same way as DefaultRetrofitFactory, with the same timeouts, interceptor
 * order and shared cache. It differs in sending every logged line to Logger.info under a fixed
 * tag, with no filtering of empty lines, and in taking the os header from SystemInfo.getOsVersion.
 * Each call makes a new client.
 */
package com.braravik.kids.common.http;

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
 * 带okhttp日志拦截器的Retrofit工厂类
 */
public class LoggingRetrofitFactory implements RetrofitFactory {
    // 日志拦截器开关
    private static boolean loggingEnabled = true;

    @Override
    public Retrofit createRetrofit(String baseApi) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        if (loggingEnabled) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new OkHttpLogger());
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            // Runs ahead of HeaderInterceptor, so logged request headers lack the token and client
            // fields that interceptor adds.
            builder.addInterceptor(interceptor);
        }

        builder.addInterceptor(new HeaderInterceptor());
        builder.retryOnConnectionFailure(true);
        // The one 100 MB (104,857,600 bytes) cache that the other builders use too.
        builder.cache(RetrofitManager.httpCache());

        OkHttpClient client = builder.build();
        // Gson and RxJava2 factories are made anew for each Retrofit, unlike RetrofitManager,
        // which reuses its static ones.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseApi)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static class OkHttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            // Passes every message through, empty ones included.
            Logger.info("oss http ->>", message);
        }
    }

    /**
     * Recreates the token and client headers per request from the saved app_token value; token and
     * userType use header() and so replace earlier values, while the rest are appended.
     */
    public static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            String token = SharedPreferencesUtils.getInstance(KidsApplication.getAppContext()).getString("app_token");
            return chain.proceed(chain
                    .request()
                    .newBuilder()
                    .header("token", token)
                    .header("userType", "lk")
                    .addHeader("versionCode", "29")
                    .addHeader("versionName", "1.8.3")
                    .addHeader("packageName", "com.braravik.kids")
                    .addHeader("brand", SystemInfo.getBrand())
                    .addHeader("os", SystemInfo.getOsVersion())
                    .addHeader("device", DeviceUtils.getDeviceType())
                    .build());
        }
    }
}
