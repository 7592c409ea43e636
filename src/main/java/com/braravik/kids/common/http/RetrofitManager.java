/*
 * Hands out Retrofit service proxies and keeps one per interface class name in a static map for
 * the life of the process. Each service is built either by buildRetrofit, with 10-second connect
 * and read timeouts and optional certificate pinning from asset files, or by a RetrofitFactory
 * class the caller names. Clients built here and by both factories share one lazily created disk
 * cache, which needs the application context to exist.
 */
package com.braravik.kids.common.http;

import com.braravik.kids.KidsApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    // 证书pinning的开关
    private static boolean trustAllCerts = false;

    // 缓存retrofit创建的请求
    private final static HashMap<String, Object> mCaches = new HashMap<>();

    /**
     * Asset names of certificates to pin, read each time buildRetrofit runs, so setting it affects
     * only clients built afterwards; services already cached keep their old client.
     */
    public static String[] certAssets;

    private static boolean initialized;

    // The one HTTP cache of every client: OkHttp allows only one Cache on a directory.
    private static Cache httpCache;

    // converter 和 calladapter,默认gson和rxjava
    private static Converter.Factory converterFactory = GsonConverterFactory.create();
    /**
     * This and converterFactory are created once and shared by every Retrofit built here.
     */
    private static CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();

    // 创建retrofit服务
    private static <T> T createService(final Class<T> clz, String baseApi) {
        return buildRetrofit(baseApi).create(clz);
    }

    /**
     * 返回一个请求服务
     *
     * @param clz 请求服务的类型
     */
    public synchronized static <T> T getService(Class<T> clz, String baseApi) {
        // The key is the class name alone, so a later call with another baseApi returns the
        // service bound to the first one.
        String key = clz.getName();
        Object service = mCaches.get(key);
        // Checking and filling under the class lock means concurrent first calls for one interface
        // build it only once.
        if (service != null) return (T) service;
        // 不存在该请求,则创建
        service = createService(clz, baseApi);
        // 缓存配置好的retrofit
        mCaches.put(key, service);
        return (T) service;
    }

    /**
     * 返回一个请求服务
     * <p>
     * 该请求由所实现的工厂方法创建
     *
     * @param clz 请求服务的类
     * @param factoryClass 工厂类,用以创建自己的Retrofit实例
     */
    public synchronized static <T> T getServiceWithFactory(Class<T> clz, String baseApi,
                                                    Class<? extends RetrofitFactory> factoryClass) {
        // A null factory sends the request down the default path through buildRetrofit.
        if (factoryClass == null)
            return getService(clz, baseApi);
        else {
            String key = clz.getName();
            Object service = mCaches.get(key);
            // A cached service wins even if it was first built without this factory or with a
            // different one.
            if (service != null) return (T) service;
            try {
                service = factoryClass.newInstance().createRetrofit(baseApi).create(clz);
            } catch (InstantiationException e) {
                e.printStackTrace();
                // A reflection failure falls back to the default build, which already stores the
                // service; the put below then stores the same object again.
                service = getService(clz, baseApi);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                service = getService(clz, baseApi);
            }
            mCaches.put(key, service);
            return (T) service;
        }
    }

    /**
     * 返回一个Retrofit
     */
    public static Retrofit buildRetrofit(String baseApi) {
        // Unlike getService, this builds a new client and Retrofit on every call and caches
        // nothing.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // trustAllCerts takes precedence over certAssets; with neither set, OkHttp's default TLS
        // setup is kept.
        if (trustAllCerts) {
            builder.sslSocketFactory(createTrustAllSocketFactory());
            builder.hostnameVerifier(allowAllHostnames());
        } else if (certAssets != null) {
            builder.sslSocketFactory(createPinnedSocketFactory(certAssets));
        }
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.cache(httpCache());

        OkHttpClient client = builder.build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseApi)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();
    }

    /**
     * The HTTP cache shared by this class and the factories, made on first use.
     */
    public synchronized static Cache httpCache() {
        // Lazy creation under the class lock keeps it to a single Cache instance even when several
        // threads build clients at once.
        if (httpCache == null) {
            //设置缓存目录,缓存大小为100M
            File httpCacheDirectory = new File(KidsApplication.getAppContext().getCacheDir(), "");
            // new File(dir, "") resolves to the cache directory itself. 100 * 1024 * 1024 =
            // 104,857,600 bytes.
            httpCache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);
        }
        return httpCache;
    }

    private static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            // Any setup failure is wrapped in a RuntimeException, so buildRetrofit throws instead
            // of returning a client.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] trustAllManagers() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store, so these
            // are the system trust managers.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static HostnameVerifier allowAllHostnames() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * 证书指定
     */
    public static SSLSocketFactory createPinnedSocketFactory(String... assetFileNames) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null gives an empty key store, so only the asset certificates end up
            // trusted.
            ks.load(null);

            int index = 0;
            for (String assetsFileName : assetFileNames) {
                // Aliases count from 1 in argument order; for two files the entries are "1" and
                // "2".
                String key = Integer.toString(++index);
                InputStream is = null;
                try {
                    is = KidsApplication.getAppContext().getAssets().open(assetsFileName);
                    ks.setCertificateEntry(key, cf.generateCertificate(is));
                } finally {
                    // Closing happens even when parsing fails, and a failure to close is ignored.
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(ks);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // A missing asset or an unreadable certificate lands here, and the method returns null
            // instead of throwing.
            e.printStackTrace();
        }
        return null;
    }
}
