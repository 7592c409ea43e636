/*
 * Extends BaseResponse with DiamondResult as its data type, which carries an integral count and a
 * boolean status.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

public class ResCheckDiamondResult  extends BaseResponse<ResCheckDiamondResult.DiamondResult> {
    public static class DiamondResult{
        /**
         * Primitive fields, so an absent value reads as 0 or false rather than null.
         */
        private int integralNum;
        private boolean status;

        public int getIntegralNum() {
            return integralNum;
        }

        public void setIntegralNum(int integralNum) {
            this.integralNum = integralNum;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
