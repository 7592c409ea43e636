/*
 * Message object holding a numeric protocol and a nested DataBean payload, shaped like the sample
 * in the class comment; protocol starts at 100105 from its initializer, so a new instance carries
 * that code until setProtocol replaces it.
 */
package com.braravik.kids.bean.web;

public class Msg100105 {


    /**
     * protocol : 100105
     * data : {"interationState":1010501,"modulePath":"ypbz"}
     */

    private int protocol = 100105;
    private DataBean data;

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload holder; interationState reads 0 and modulePath reads null until their setters are
     * called.
     */
    public static class DataBean {
        /**
         * interationState : 1010501
         * modulePath : ypbz
         */

        private int interationState;
        private String modulePath;

        public int getInterationState() {
            return interationState;
        }

        public void setInterationState(int interationState) {
            this.interationState = interationState;
        }

        public String getModulePath() {
            return modulePath;
        }

        public void setModulePath(String modulePath) {
            this.modulePath = modulePath;
        }
    }
}
