/*
 * Holds the /v1/user/userInfo reply with a result code, a message and a nested record of the
 * user's uid and two verification states. All values are read only through getters.
 */
package com.tc.weiget.girlapproveweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/userInfo: code 1 with the user's verification states.
 */
public class UserInfoBean extends BaseBean {
    private int code;
    private String message;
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
     * mobilestatus 1 verified / 2 not; vediostatus 0 in review / 1 verified / 2 not.
     */
    public static class DataBean extends BaseBean {
        private int uid;
        private int mobilestatus;
        /**
         * Stays 0 when the key is absent, which reads as in review.
         */
        private int vediostatus;

        public int getUid() {
            return uid;
        }

        public int getMobilestatus() {
            return mobilestatus;
        }

        public int getVediostatus() {
            return vediostatus;
        }
    }
}
