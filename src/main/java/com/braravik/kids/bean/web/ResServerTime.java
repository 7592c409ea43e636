/*
 * Response whose payload holds the server time as a string; turning it into a date is left to the
 * caller.
 */
package com.braravik.kids.bean.web;

import com.braravik.kids.base.BaseResponse;

/**
 * Server time as text, "yyyy-MM-dd HH:mm:ss".
 */
public class ResServerTime extends BaseResponse<ResServerTime.ServerTime> {
    public static class ServerTime {
        private String serverTime;

        public String getServerTime() {
            return serverTime;
        }
    }
}
