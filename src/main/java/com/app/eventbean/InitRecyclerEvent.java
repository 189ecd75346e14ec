/*
 * Holds a single refresh flag, given at construction and readable through isRefresh.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class InitRecyclerEvent extends BaseBean {
    private boolean isRefresh;  //是否全局更新


    public InitRecyclerEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        // Replaces the flag given at construction.
        isRefresh = refresh;
    }
}
