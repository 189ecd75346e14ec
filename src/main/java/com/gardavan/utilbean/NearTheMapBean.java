/*
 * Reply with a status code and a list of nearby users, each with an id, a position given as
 * latitude and longitude strings, profile fields and a distance.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Answer of /location/{uid}/nearby-people: the users near a point (code 0 is success).
 */
public class NearTheMapBean extends BaseBean {
    private int code;
    /**
     * Stays null unless the reply fills it, so an absent list reaches callers as null rather than
     * an empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private int uid;
        /**
         * Coordinates are kept as text, so a caller must parse them before using them as numbers.
         */
        private String latitude;
        private String longitude;
        private String avatar;
        private String nickname;
        private int age;
        private int distance;

        public int getUid() {
            return uid;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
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

        public int getDistance() {
            return distance;
        }
    }
}
