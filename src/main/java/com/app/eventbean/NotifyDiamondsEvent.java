/*
 * Holds one notify flag, set at construction and readable through isNotify.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class NotifyDiamondsEvent extends BaseBean {
    private boolean isNotify;

    public boolean isNotify() {
        return isNotify;
    }

    /**
     * Replaces the flag given at construction.
     */
    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public NotifyDiamondsEvent(boolean isNotify) {
        this.isNotify = isNotify;
    }
}
