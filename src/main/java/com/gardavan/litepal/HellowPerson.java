package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a user's nickname and avatar kept for the chat and message banners,
 * one row per userId (also written after greeting someone).
 */
public class HellowPerson extends DataSupport {

    private String userId;
    private String nikeName;
    private String picUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
