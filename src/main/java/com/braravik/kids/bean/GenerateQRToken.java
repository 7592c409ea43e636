/*
 * Extends BaseResponse with TokenInfo as its data type, which carries a single QR-code login token
 * string.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

public class GenerateQRToken  extends BaseResponse<GenerateQRToken.TokenInfo> {
    public static class TokenInfo{
        private String qrCodeLoginToken;

        public String getQrCodeLoginToken() {
            return qrCodeLoginToken;
        }

        public void setQrCodeLoginToken(String qrCodeLoginToken) {
            this.qrCodeLoginToken = qrCodeLoginToken;
        }
    }
}
