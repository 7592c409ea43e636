/*
 * Response holding the latest version number, the update description text and a forced-update
 * flag.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

/**
 * Latest client version. versionDesc is the JSON text of an XUpdateBean.
 */
public class ResAppUpdateInfo extends BaseResponse<ResAppUpdateInfo.UpdateInfo> {
    public static class UpdateInfo {
        private String versionNum;
        /**
         * Kept as raw text, so it has to be parsed on its own before any of its fields can be
         * used.
         */
        private String versionDesc;
        private boolean forcedUpdateFlag;

        public String getVersionNum() {
            return versionNum;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public boolean isForcedUpdateFlag() {
            return forcedUpdateFlag;
        }
    }
}
