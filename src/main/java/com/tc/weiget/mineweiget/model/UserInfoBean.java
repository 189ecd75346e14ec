/*
 * Holds the parsed /v2/user/userInfo reply: a result code, a message and a nested profile whose
 * fields have only getters, so the object is read-only once filled. The field names serve as the
 * JSON keys and no annotation renames any of them, which is why vip_expiration and msg_expiration
 * keep their underscores.
 */
package com.tc.weiget.mineweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v2/user/userInfo: code 1 with the signed-in user's profile.
 */
public class UserInfoBean extends BaseBean {
    private int code;
    private String message;
    /**
     * The whole profile; it stays null when the reply carries no data.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The profile; statuses 1 yes / 2 no (vediostatus 0 in review), gender 1 man / 2 woman.
     */
    public static class DataBean extends BaseBean {
        /**
         * Numeric fields read 0 when their key is absent. No status here uses 0 except
         * vediostatus, where 0 means in review, so a missing video status reads as pending.
         */
        private int uid;
        private String nickname;
        private int mobilestatus;
        private int vipstatus;
        /**
         * Unlike mobilestatus and vipstatus, msgstatus and cardstatus are strings, so they are
         * compared as text, not numbers.
         */
        private String msgstatus;
        /**
         * The album reads avatar and avatars as the approved pictures, and checkAvatar and
         * checkAvatars as the ones in review.
         */
        private String avatar;
        private String avatars;
        private String checkAvatar;
        private String checkAvatars;
        private String sign;
        private int gender;
        private int vediostatus;
        private String cardstatus;
        /**
         * vidio and voice keep these spellings because the field names must match the reply's
         * keys.
         */
        private String vidio;
        private String voice;
        private String canVoice;
        private String figure;
        private String height;
        private String weight;
        /**
         * birth is a string and age a separate int, so each comes straight from the reply rather
         * than one being derived from the other here.
         */
        private String birth;
        private int age;
        private String education;
        private String job;
        private String income;
        private String marry;
        private String qq;
        private String wechat;
        private String phone;
        /**
         * diamond and havePay are strings, so any arithmetic on them needs parsing first.
         */
        private String diamond;
        private String havePay;
        private String address;
        private String vip_expiration;
        private String msg_expiration;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getMobilestatus() {
            return mobilestatus;
        }

        public int getVipstatus() {
            return vipstatus;
        }

        public String getMsgstatus() {
            return msgstatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatars() {
            return avatars;
        }

        public String getCheckAvatar() {
            return checkAvatar;
        }

        public String getCheckAvatars() {
            return checkAvatars;
        }

        public String getSign() {
            return sign;
        }

        public int getGender() {
            return gender;
        }

        public int getVediostatus() {
            return vediostatus;
        }

        public String getCardstatus() {
            return cardstatus;
        }

        public String getVidio() {
            return vidio;
        }

        public String getVoice() {
            return voice;
        }

        public String getCanVoice() {
            return canVoice;
        }

        public String getFigure() {
            return figure;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getBirth() {
            return birth;
        }

        public int getAge() {
            return age;
        }

        public String getEducation() {
            return education;
        }

        public String getJob() {
            return job;
        }

        public String getIncome() {
            return income;
        }

        public String getMarry() {
            return marry;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getPhone() {
            return phone;
        }

        public String getDiamond() {
            return diamond;
        }

        public String getHavePay() {
            return havePay;
        }

        public String getAddress() {
            return address;
        }

        public String getVip_expiration() {
            return vip_expiration;
        }

        public String getMsg_expiration() {
            return msg_expiration;
        }
    }
}
