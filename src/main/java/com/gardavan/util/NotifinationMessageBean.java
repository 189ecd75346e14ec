package com.gardavan.util;

/**
 * EventBus event of a push message, parsed from the payload's JSON: its type ("hello", "video",
 * "voice", "client_type"), title, and the user it is about.
 */
public class NotifinationMessageBean {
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
