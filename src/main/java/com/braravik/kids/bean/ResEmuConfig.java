/*
 * Response type whose Config payload holds two values, a preload on/off flag and a string system
 * parameter, each behind a plain getter and setter, with no validation and only Java's false and
 * null as defaults.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

public class ResEmuConfig extends BaseResponse<ResEmuConfig.Config> {

    public static class Config {

        private boolean enablePreloadFlag;
        private String sysParamValue;

        public boolean isEnablePreloadFlag() {
            return enablePreloadFlag;
        }

        public void setEnablePreloadFlag(boolean enablePreloadFlag) {
            this.enablePreloadFlag = enablePreloadFlag;
        }

        public String getSysParamValue() {
            return sysParamValue;
        }

        public void setSysParamValue(String sysParamValue) {
            this.sysParamValue = sysParamValue;
        }
    }
}
