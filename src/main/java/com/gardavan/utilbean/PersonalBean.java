/*
 * Profile reply wrapping one DataBean; its getters return each field as the reply gave it, with
 * uid, gender and age as ints and everything else as strings, including the call prices, height
 * and weight.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

/**
 * Answer of /v1/user/OrderPeopleInfo: another user's profile. gender 1 man, 2 woman; vidio and
 * voice are the diamonds a call costs; avatars the photos, comma-separated; onLine "1" online;
 * lovetype "1" once greeted.
 */
public class PersonalBean extends BaseBean {
    /**
     * Null unless the reply carries a data object, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private int uid;
        private String nickname;
        /**
         * A plain int with no mapping here; a value other than 1 or 2, including 0 when the reply
         * omits it, is left to callers to handle.
         */
        private int gender;
        private int age;
        /**
         * The call prices are strings, so any caller parsing them has to cope with empty or
         * non-numeric text.
         */
        private String vidio;
        private String voice;
        private String avatar;
        /**
         * Several photo URLs in one string; splitting on ',' turns "a.jpg,b.jpg" into two entries,
         * while an empty string gives one empty entry.
         */
        private String avatars;
        private String onLine;
        private String sign;
        private String income;
        private String marry;
        private String address;
        private String education;
        private String job;
        private String birth;
        /**
         * Height is raw text; HeightFilterUtils turns it into display text, such as "170" into
         * "170cm".
         */
        private String height;
        private String weight;
        private String figure;
        private String lovetype;
        /**
         * The contact fields phone, wechat and qq are plain strings and stay null when the reply
         * omits them.
         */
        private String phone;
        private String wechat;
        private String qq;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getVidio() {
            return vidio;
        }

        public String getVoice() {
            return voice;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getOnLine() {
            return onLine;
        }

        public String getSign() {
            return sign;
        }

        public String getIncome() {
            return income;
        }

        public String getMarry() {
            return marry;
        }

        public String getAddress() {
            return address;
        }

        public String getEducation() {
            return education;
        }

        public String getJob() {
            return job;
        }

        public String getBirth() {
            return birth;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getFigure() {
            return figure;
        }

        public String getLovetype() {
            return lovetype;
        }

        public String getPhone() {
            return phone;
        }

        public String getWechat() {
            return wechat;
        }

        public String getQq() {
            return qq;
        }
    }
}
