/*
 * One shape for several incoming web messages; the data block merges the fields of all of them.
 */
package com.braravik.kids.bean.web;

/**
 * web传来的消息 {"protocol":20001,"data":{"locked":true}}，录音 {"protocol":100121,"data":{"type":1,"uid":1,"duration":5000}}
 */
public class WebMsg {

    private int protocol;
    private Data data;

    public int getProtocol() {
        return protocol;
    }

    public Data getData() {
        return data;
    }

    /**
     * Fields that a message does not carry keep their defaults of false, 0 or 0L, so a zero uid or
     * duration may mean absent.
     */
    public static class Data {
        private boolean locked;
        private int type;
        private int uid;
        private long duration;

        public boolean isLocked() {
            return locked;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public long getDuration() {
            return duration;
        }
    }
}
