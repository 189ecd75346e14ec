/*
 * Holds the parsed recommend reply for the search page: status code, message and a list of users
 * with name, age, height and avatar, read through getters. Only the greeting flag can be changed
 * afterwards.
 */
package com.widget.searchnimble.model;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Answer of /v2/user/Recommend as the search page lists it.
 */
public class SearchHotBean extends BaseBean {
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

    /** A user; lovetype "1" once greeted. */
    public static class DataBean extends BaseBean {
        private int uid;
        private String nickname;
        private int age;
        private String height;
        private String avatar;
        /**
         * A string here, unlike the int lovetype of Home_HotBean, so checks must compare with "1"
         * as text; setLovetype lets a row be flipped to greeted in place.
         */
        private String lovetype;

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

        public String getLovetype() {
            return lovetype;
        }

        public void setLovetype(String lovetype) {
            this.lovetype = lovetype;
        }
    }
}
