/*
 * Carries the parsed reply as read-only data: a status code, the server's message and a list of
 * users, each reduced to a numeric uid and an avatar string.
 */
package com.tc.widget.vipsayhiwidget.modle;

import java.util.List;

/**
 * Answer of /v4/user/getUserByVipOpen (code 0 = ok): the users a VIP may greet.
 */
public class VipSaiHiData {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
