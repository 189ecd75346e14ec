package com.tc.tcgirlpro_core2.bean;

/**
 * Answer of /v1/user/token: code 1 when the stored token is valid, with the user's gender.
 */
public class UserTokenBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gender;

        public int getGender() {
            return gender;
        }
    }
}
