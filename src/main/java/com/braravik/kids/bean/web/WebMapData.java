/*
 * Read-only message pairing a protocol string with sub-course data; the protocol is text here,
 * unlike the int in WebMsg.
 */
package com.braravik.kids.bean.web;

import com.braravik.kids.bean.SubCourseBean;

/**
 * 课程地图上的课程卡片按钮 {"protocol":"20001","data":{...课程, "btnType":1}}
 */
public class WebMapData {

    private String protocol;
    private SubCourseBean.ReturnObjectBean data;

    public String getProtocol() {
        return protocol;
    }

    public SubCourseBean.ReturnObjectBean getData() {
        return data;
    }
}
