/*
 * Holds a registration reply: an int code, a message and a nested DataBean with the new account's
 * details. Both presenters count only code 1 with non-null data as success. They then store token,
 * username, city, password and nickname, and pass pushstatus on to the view.
 */
package com.syvevia.register.onekeyregist.model;

/**
 * Answer of /v1/MobileRegister (one-key and phone registration): the new account's id (username),
 * token, password and profile.
 */
public class RegisterBean {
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

    public static class DataBean {
        private String token;
        /**
         * Serves as the user id: it is stored as personalId and used in the online-status sign.
         */
        private String username;
        private String city;
        private String password;
        private String nickname;
        private String pushstatus;

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getCity() {
            return city;
        }

        public String getPassword() {
            return password;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPushstatus() {
            return pushstatus;
        }
    }
}
