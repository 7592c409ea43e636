/*
 * Message with its protocol fixed at 117 and one URL to load; data has a getter but no setter, so
 * only parsing fills it.
 */
package com.braravik.kids.bean.web;

/**
 * 页面加载资源（公共库、课程模块、热更新文件）
 * {"protocol":117,"data":{"url":"https://..../moduleLibRelease/lib.js?v=1"}}
 */
public class Msg117 {

    private int protocol = 117;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
