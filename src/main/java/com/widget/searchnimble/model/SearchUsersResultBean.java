/*
 * Holds the parsed search reply: status code, message and the matching users with name, age,
 * height, avatar and greeting flag. Every field is read-only except the greeting flag.
 */
package com.widget.searchnimble.model;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Answer of /v2/user/searchUsers: the users matching the saved nickname or filter.
 */
public class SearchUsersResultBean extends BaseBean {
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

    /** A user; loveType "1" once greeted, "0" or "2" not. */
    public static class DataBean extends BaseBean {
        private int uid;
        private String nickname;
        private int age;
        private String height;
        private String avatar;
        /**
         * Spelled loveType, unlike lovetype in SearchHotBean, and a string; "0" and "2" both mean
         * not greeted, so only a comparison with "1" tells a greeted user.
         */
        private String loveType;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLoveType() {
            return loveType;
        }

        public void setLoveType(String loveType) {
            this.loveType = loveType;
        }
    }
}
