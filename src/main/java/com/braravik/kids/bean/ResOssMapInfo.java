package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

/**
 * Response whose payload is MapData.
 */
public class ResOssMapInfo extends BaseResponse<ResOssMapInfo.MapData> {

    public static class MapData {

        /**
         * Held as a String; no numeric version comparison happens here.
         */
        private String mdVer;

        public String getMdVer() {
            return mdVer;
        }

        public void setMdVer(String mdVer) {
            this.mdVer = mdVer;
        }
    }
}
