/*
 * Holds a single refresh flag, given at construction and readable through isRefresh.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class RegistRefreshBean extends BaseBean {
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        // Overwrites the flag given at construction.
        isRefresh = refresh;
    }

    public RegistRefreshBean(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
