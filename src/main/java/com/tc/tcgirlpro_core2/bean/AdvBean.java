/*
 * Holds a reply's int code and a nested DataBean. Its only field, uids, carries the ids as one
 * string rather than a list.
 */
package com.tc.tcgirlpro_core2.bean;

/**
 * Answer of /v2/adv/advId: the ad users' ids.
 */
public class AdvBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uids;

        public String getUids() {
            return uids;
        }
    }
}
