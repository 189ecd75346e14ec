/*
 * One page of nearby users, as DataBean rows under a code and message. Each row carries display
 * fields and text-encoded flags and prices. lovetype is the only field with a setter, so it is the
 * only one that changes after parsing.
 */
package com.app.nearby.model;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Answer of /v2/user/lookNearby: one page of the users near the asker.
 */
public class NearByBean extends BaseBean {
    private int code;
    private String message;
    /**
     * Stays null when the answer has no data field; an empty list is a page without users.
     */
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

    /**
     * A user: lovetype "1" once greeted; canVidio "1" takes calls; voice and vidio are the diamonds
     * a call costs.
     */
    public static class DataBean extends BaseBean {
        private int uid;
        private String nickname;
        private int age;
        /**
         * distance and height stay text, so this class does no numeric conversion and adds no
         * unit.
         */
        private String distance;
        private String height;
        private String avatar;
        private String lovetype;
        private String canVidio;
        private String voice;
        private String vidio;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAge() {
            return age;
        }

        public String getDistance() {
            return distance;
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

        /**
         * Storing "1" marks the row as greeted; the change lives only in this in-memory object.
         */
        public void setLovetype(String lovetype) {
            this.lovetype = lovetype;
        }

        public String getCanVidio() {
            return canVidio;
        }

        public String getVoice() {
            return voice;
        }

        public String getVidio() {
            return vidio;
        }
    }
}
