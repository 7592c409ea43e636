package com.braravik.kids.common.http;

import io.reactivex.Observable;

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
    Observable<EmptyResponse> uploadAppEvent(@Body AppEvent info);

    /**
     * 具体模块时间的上报
     */
    @POST("subProgStudentApi/private/dataBuriedPoint/saveDataBuriedPointInfoNew")
    Observable<EmptyResponse> uploadHmEvent(@Body HmEvent info);
    /**
     * 具体模块时间的上报
     */
    @POST("subProgStudentApi/private/dataBuriedPoint/saveDataBuriedPointInfoNew")
    Observable<EmptyResponse> uploadKidsEvent(@Body KidsEvent info);

}
