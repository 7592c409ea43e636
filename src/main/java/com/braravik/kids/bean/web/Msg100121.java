/*
 * Message whose protocol number is fixed by its initializer at 100121, with a data block holding a
 * numeric uid and a URL.
 */
package com.braravik.kids.bean.web;

public class Msg100121 {

    /**
     * data : {"uid":1,"url":"https://..."}
     * protocol : 100121
     */

    private Data data;
    /**
     * There is no setter, so every instance keeps this value.
     */
    private int protocol = 100121;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int uid;
        private String url;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
