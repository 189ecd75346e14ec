/*
 * Maps the login answer on two levels: a top-level code and message, and a nested block with the
 * account. There are only getters, so the fields are filled by reflection when the JSON is parsed.
 */
package com.app.login.modle;

/**
 * Answer of /v1/user/login: the account's id (username), token and states; the states come as
 * text ("1"/"2"...).
 */
public class LoginBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Stays null when the answer has no data field, so read code and message before touching the
     * account.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private String token;
        private String vipStatus;
        private String gender;
        private String mobilestatus;
        private String vediostatus;
        private String pushstatus;

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public String getGender() {
            return gender;
        }

        public String getMobilestatus() {
            return mobilestatus;
        }

        public String getVediostatus() {
            return vediostatus;
        }

        public String getPushstatus() {
            return pushstatus;
        }
    }
}
