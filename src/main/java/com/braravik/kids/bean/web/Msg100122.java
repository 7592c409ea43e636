/*
 * Message object pairing a nested Data payload with a protocol number that its initializer sets to
 * 100122, so a new instance carries that code until setProtocol changes it.
 */
package com.braravik.kids.bean.web;

public class Msg100122 {


    /**
     * data : {"uid":1,"volume":1}
     * protocol : 100122
     */

    private Data data;
    private int protocol = 100122;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public static class Data {
        /**
         * uid : 1
         * volume : 1
         */

        private int uid;
        /**
         * Typed double, so fractional volumes such as 0.5 are kept, while uid is an int.
         */
        private double volume;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }
    }
}
