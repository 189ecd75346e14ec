/*
 * Holds one reply: an int code, a message and a list of DataBean entries. Each entry is one sender
 * with uid, nickname, age, height, avatar and create_time. Every person field is a String, so a
 * caller must parse age and height to use them as numbers.
 */
package com.tc.tcgirlpro_core2.module.fragment_redenvelopes.bean;

import java.util.List;

/**
 * Answer of /v2/user/getRedPacketChatRecord: one page of the users who sent this user a red
 * envelope, newest first.
 */
public class RedenvelopesBean {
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
        private String age;
        private String height;
        private String avatar;
        /**
         * Kept as the text received; no date parsing happens here.
         */
        private String create_time;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
