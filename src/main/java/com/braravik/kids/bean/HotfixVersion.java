/*
 * Version record with string fields g_v, c_v, r_v and lib_v at the top level. The same four fields
 * appear again inside GrayBean, which also adds a list of user strings. The outer fields hold one
 * set of versions and gray holds another set tied to users. Nothing in this class compares the two
 * sets or chooses between them.
 */
package com.braravik.kids.bean;

import java.util.List;

public class HotfixVersion {

    private String g_v;
    private String c_v;
    private String r_v;
    /**
     * Null until set; it repeats the four version fields and adds users.
     */
    private GrayBean gray;
    private String lib_v;

    public String getG_v() {
        return g_v;
    }

    public void setG_v(String g_v) {
        this.g_v = g_v;
    }

    public String getC_v() {
        return c_v;
    }

    public void setC_v(String c_v) {
        this.c_v = c_v;
    }

    public GrayBean getGray() {
        return gray;
    }

    public void setGray(GrayBean gray) {
        this.gray = gray;
    }

    public String getR_v() {
        return r_v;
    }

    public void setR_v(String r_v) {
        this.r_v = r_v;
    }

    public String getLib_v() {
        return lib_v;
    }

    public void setLib_v(String lib_v) {
        this.lib_v = lib_v;
    }


    public static class GrayBean {

        private String g_v;
        private String c_v;
        private String r_v;

        public String getLib_v() {
            return lib_v;
        }

        public void setLib_v(String lib_v) {
            this.lib_v = lib_v;
        }

        private String lib_v;
        /**
         * Holds whatever list the setter receives; it is null until set.
         */
        private List<String> users;

        public String getR_v() {
            return r_v;
        }

        public void setR_v(String r_v) {
            this.r_v = r_v;
        }

        public String getC_v() {
            return c_v;
        }

        public void setC_v(String c_v) {
            this.c_v = c_v;
        }

        public String getG_v() {
            return g_v;
        }

        public void setG_v(String g_v) {
            this.g_v = g_v;
        }

        public List<String> getUsers() {
            return users;
        }

        public void setUsers(List<String> users) {
            this.users = users;
        }
    }
}
