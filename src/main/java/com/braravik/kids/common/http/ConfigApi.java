package com.braravik.kids.common.http;

import io.reactivex.Observable;

import com.braravik.kids.bean.HotfixVersion;
import com.braravik.kids.bean.ResOssMapInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * OSS 配置表
 */
public interface ConfigApi {

    /**
     * 大关地图配置表
     */
    @Deprecated
    @GET("/s/config/courseMapVer.json")
    Observable<ResOssMapInfo> getMapVersion();


    /**
     * 获得是否有新版本
     */
    @GET("/s/platform/interactive/common/interactiveTemplate/mainScratch2/version.json")
    Observable<HotfixVersion> getWebHotfixVersion(@Query("r") String timestamp);
}
