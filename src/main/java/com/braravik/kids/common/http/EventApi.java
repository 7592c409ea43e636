package com.braravik.kids.common.http;

import O000000o.O000000o.O000O0OO;

import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.HmEvent;
import com.braravik.kids.bean.KidsEvent;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 埋点上报接口
 */

public interface EventApi {

    /**
     *  本次启动应用所有界面时长
     */
    @POST("subProgStudentApi/private/dataBuriedPoint/saveDataBuriedPointInfo")
    O000O0OO<EmptyResponse> saveAppEvent(@Body AppEvent info);

    /**
     * 具体模块时间的上报
     */
    @POST("subProgStudentApi/private/dataBuriedPoint/saveDataBuriedPointInfoNew")
    O000O0OO<EmptyResponse> saveHmEvent(@Body HmEvent info);
    /**
     * 具体模块时间的上报
     */
    @POST("subProgStudentApi/private/dataBuriedPoint/saveDataBuriedPointInfoNew")
    O000O0OO<EmptyResponse> saveKidsEvent(@Body KidsEvent info);

}
