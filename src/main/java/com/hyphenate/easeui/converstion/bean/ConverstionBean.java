/*
 * Call-log reply: a code and a message, plus a list of DataBean rows that ConverstionAdapter binds
 * to its avatar, nickname and time views.
 */
package com.hyphenate.easeui.converstion.bean;

import java.util.List;

/**
 * Answer of /v2/voicecall/getRecordCallLog: one page of the user's calls, newest first, each with
 * the other party.
 */
public class ConverstionBean {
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
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * create_time is shown as the text it came in, followed by call_duration passed through
         * DurationFormatter.formatSeconds.
         */
        private String create_time;
        private int call_duration;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getCall_duration() {
            return call_duration;
        }
    }
}
