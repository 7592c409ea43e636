/*
 * Response whose payload wraps a single long time; as a primitive it reads 0, not null, when
 * absent.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

/**
 * Server time in milliseconds, used to sign the SMS code request.
 */
public class ResVerifyCodeTime extends BaseResponse<ResVerifyCodeTime.CurrentTime> {
    public static class CurrentTime {
        private long time;

        public long getTime() {
            return time;
        }
    }
}
