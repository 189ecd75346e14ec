package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a user whose QQ number was exchanged for diamonds, so it shows again without paying.
 */
public class QqContactBean extends DataSupport {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
