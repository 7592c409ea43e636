/*
 * Builds a Retrofit for a base URL; getServiceWithFactory instantiates implementations
 * reflectively through their no-argument constructor.
 */
package com.braravik.kids.common.http;

import retrofit2.Retrofit;

public interface RetrofitFactory {
    Retrofit createRetrofit(String baseApi);
}
