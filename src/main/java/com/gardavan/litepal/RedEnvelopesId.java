package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a user a red envelope was sent to; the preferences "Red_<userId>" and
 * "<userId>" hold its state.
 */
public class RedEnvelopesId extends DataSupport {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
