/*
 * Carries the parsed reply: a status code and one nested record of the other person's display
 * details, all read-only through getters.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.model;

/**
 * Reply of /v1/user/chatShowUserInfo: the other side of a call.
 */
public class TheOtherInformationBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String nickName;
        /**
         * vipStatus, address, height and age all arrive as strings and are handed out unconverted,
         * so a caller that needs a number or a flag must parse it itself.
         */
        private String vipStatus;
        private String address;
        private String height;
        private String age;

        public String getUrl() {
            return url;
        }

        public String getNickName() {
            return nickName;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public String getAddress() {
            return address;
        }

        public String getHeight() {
            return height;
        }

        public String getAge() {
            return age;
        }
    }
}
