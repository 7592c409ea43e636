/*
 * Models a response whose payload, Medal, wraps a list of MdedalListBean records. Both levels are
 * plain holders: each accessor reads or writes one field with no checks, and the list getter hands
 * back the stored list itself, so edits made through it change the payload.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

import java.util.List;

public class ResMedalInfo extends BaseResponse<ResMedalInfo.Medal> {

    public static class Medal {

        /**
         * Null until set; no empty-list default is supplied, so readers must handle null.
         */
        private List<MdedalListBean> mdedalList;

        public List<MdedalListBean> getMdedalList() {
            return mdedalList;
        }

        public void setMdedalList(List<MdedalListBean> mdedalList) {
            this.mdedalList = mdedalList;
        }

        /**
         * Most fields are typed Object, so they take whatever value the populating code supplies,
         * possibly null; only code, value and mdedalPath are Strings and hasFlag is a boolean.
         * Callers must check the runtime type of an Object field before casting it.
         */
        public static class MdedalListBean {

            private Object mdedalNumber;
            private Object mdedalDesc;
            private Object mdedalLevel;
            private Object mdedalType;
            private Object remark;
            private Object isOpen;
            private Object isDelete;
            private Object createTimestamp;
            /**
             * Named with an underscore, unlike the camel-case fields around it, and its accessors
             * getEdit_timestamp and setEdit_timestamp keep that same spelling.
             */
            private Object edit_timestamp;
            private String code;
            private String value;
            /**
             * The only primitive field, so it reads false when never set, while the Object and
             * String fields read null.
             */
            private boolean hasFlag;
            private String mdedalPath;
            /**
             * userMdedalId and userId are also Object, so no numeric type is fixed for either.
             */
            private Object userMdedalId;
            private Object userId;

            public String getMdedalPath() {
                return mdedalPath;
            }

            public void setMdedalPath(String mdedalPath) {
                this.mdedalPath = mdedalPath;
            }

            public Object getUserMdedalId() {
                return userMdedalId;
            }

            public void setUserMdedalId(Object userMdedalId) {
                this.userMdedalId = userMdedalId;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public Object getMdedalNumber() {
                return mdedalNumber;
            }

            public void setMdedalNumber(Object mdedalNumber) {
                this.mdedalNumber = mdedalNumber;
            }

            public Object getMdedalDesc() {
                return mdedalDesc;
            }

            public void setMdedalDesc(Object mdedalDesc) {
                this.mdedalDesc = mdedalDesc;
            }

            public Object getMdedalLevel() {
                return mdedalLevel;
            }

            public void setMdedalLevel(Object mdedalLevel) {
                this.mdedalLevel = mdedalLevel;
            }

            public Object getMdedalType() {
                return mdedalType;
            }

            public void setMdedalType(Object mdedalType) {
                this.mdedalType = mdedalType;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(Object isOpen) {
                this.isOpen = isOpen;
            }

            public Object getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(Object isDelete) {
                this.isDelete = isDelete;
            }

            public Object getCreateTimestamp() {
                return createTimestamp;
            }

            public void setCreateTimestamp(Object createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public Object getEdit_timestamp() {
                return edit_timestamp;
            }

            public void setEdit_timestamp(Object edit_timestamp) {
                this.edit_timestamp = edit_timestamp;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean isHasFlag() {
                return hasFlag;
            }

            public void setHasFlag(boolean hasFlag) {
                this.hasFlag = hasFlag;
            }
        }
    }
}
