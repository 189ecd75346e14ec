package com.hyphenate.easeui.bean;

/**
 * Answer of /v1/user/chatShowUserInfo: a chat partner's nickname and avatar URL.
 */
public class ShowUserBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickName;
        private String url;

        public String getNickName() {
            return nickName;
        }

        public String getUrl() {
            return url;
        }
    }
}
