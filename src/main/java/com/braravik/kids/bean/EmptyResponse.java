/*
 * Reuses BaseResponse for calls whose payload type, Data, has no fields.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

public class EmptyResponse extends BaseResponse<EmptyResponse.Data> {
    public static class Data{

    }
}
