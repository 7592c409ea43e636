/*
 * Message that the app builds: a protocol string and a data block with one course tag, neither of
 * which can be read back.
 */
package com.braravik.kids.bean.web;

/**
 * 课程标签 {"protocol":"20002","data":{"courseTag":"..."}}
 */
public class WebMapOper {

    private String protocol;
    private Data data;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String courseTag;

        public void setCourseTag(String courseTag) {
            this.courseTag = courseTag;
        }
    }
}
