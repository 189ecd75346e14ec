package com.gardavan.util;

/**
 * A pushed message: type "hello" (a new user nearby, with uid and avatar), "video", "voice", or
 * "client_type" (title is this install's push client id).
 */
public class NotifinationMessageBean extends BaseBean {
    private String type;
    private String title;
    private String uid;
    private String avatar;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
