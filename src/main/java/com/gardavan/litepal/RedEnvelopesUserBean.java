/*
 * LitePal model that stores a user id together with an integer count of red envelopes; DataSupport
 * supplies the save and query methods, and the count starts at 0 until a setter changes it.
 */
package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

public class RedEnvelopesUserBean extends DataSupport {

    private String userId;
    private int redenvelopes = 0;   //默认的是0

    public int getRedenvelopes() {
        return redenvelopes;
    }

    public void setRedenvelopes(int redenvelopes) {
        this.redenvelopes = redenvelopes;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
