/*
 * Holds one string whose accessors are named getCache and setCache although the field is msg.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class ClearCacheEvent extends BaseBean {
    private String msg;

    /**
     * The argument named cache is stored in msg.
     */
    public ClearCacheEvent(String cache) {
        this.msg = cache;
    }

    public String getCache() {
        return msg;
    }

    public void setCache(String msg) {
        this.msg = msg;
    }
}
