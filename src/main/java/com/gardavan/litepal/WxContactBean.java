package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a user whose WeChat id was exchanged for diamonds, so it shows again without paying.
 */
public class WxContactBean extends DataSupport {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
