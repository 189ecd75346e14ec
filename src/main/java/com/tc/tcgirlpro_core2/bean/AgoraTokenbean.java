/*
 * Holds a reply code and a DataBean with token and appID. MainModel passes the DataBean to the
 * view only when the code is 1 and the data is non-null.
 */
package com.tc.tcgirlpro_core2.bean;

/**
 * Answer of /v1/user/getAgoraToken: the signalling token and app id.
 */
public class AgoraTokenbean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String appID;

        public String getToken() {
            return token;
        }

        public String getAppID() {
            return appID;
        }
    }
}
