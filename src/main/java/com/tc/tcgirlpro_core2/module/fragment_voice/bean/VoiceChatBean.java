/*
 * Holds one reply: an int code, a message and a list of DataBean entries, one per user. Each entry
 * has uid, nickname, age, height, address, gender and avatar, all as Strings. A caller must parse
 * the numeric fields before using them as numbers.
 */
package com.tc.tcgirlpro_core2.module.fragment_voice.bean;

import java.util.List;

/**
 * Reply of /v2/voicecall/getListUserByVoice: a page of the users who take voice calls.
 */
public class VoiceChatBean {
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
        private String address;
        /**
         * Unlike the int gender in UserTokenBean, gender here is a String and must be compared as
         * text.
         */
        private String gender;
        private String avatar;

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

        public String getAddress() {
            return address;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
