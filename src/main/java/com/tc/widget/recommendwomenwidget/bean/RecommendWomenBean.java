/*
 * Holds a code, a message and a list of recommended women, each with uid, avatar, nickname and
 * age. The classes have getters only, so callers read these values and can't change them.
 */
package com.tc.widget.recommendwomenwidget.bean;

import java.util.List;

/**
 * Answer of /v4/user/getUserBySecondLogin (code 0 = ok).
 */
public class RecommendWomenBean {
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
        private String nickname;
        private int age;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAge() {
            return age;
        }
    }
}
