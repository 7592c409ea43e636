/*
 * Hands out Retrofit service interfaces through RetrofitManager, each asked for by interface, base
 * URL and factory class. The kids and event services share the API base and the default factory,
 * while the config service uses its own base and the logging factory.
 */
package com.braravik.kids.mvp;

import com.braravik.kids.common.http.ConfigApi;
import com.braravik.kids.common.http.DefaultRetrofitFactory;
import com.braravik.kids.common.http.EventApi;
import com.braravik.kids.common.http.KidsApi;
import com.braravik.kids.common.http.LoggingRetrofitFactory;
import com.braravik.kids.common.http.RetrofitManager;

/**
 * Gives the Retrofit services. The API base URL is the system property kids.api.base, the OSS
 * config host kids.oss.base; read when a service is first built.
 */
public class ApiServiceImpl {

    private static String apiBase() {
        // The property is looked up on every getter call; when it is unset the built-in default is
        // used.
        return System.getProperty("kids.api.base", "https://api.example/");
    }

    public KidsApi getKidsService() {
        return RetrofitManager.getServiceWithFactory(KidsApi.class, apiBase(), DefaultRetrofitFactory.class);
    }

    public KidsApi getUserService() {
        // Same interface, base and factory as getKidsService, so both calls ask RetrofitManager
        // for the same service.
        return getKidsService();
    }

    public EventApi getEventService() {
        return RetrofitManager.getServiceWithFactory(EventApi.class, apiBase(), DefaultRetrofitFactory.class);
    }

    public ConfigApi getOssService() {
        return RetrofitManager.getServiceWithFactory(ConfigApi.class,
                System.getProperty("kids.oss.base", "https://oss.course-host.example/"), LoggingRetrofitFactory.class);
    }
}
