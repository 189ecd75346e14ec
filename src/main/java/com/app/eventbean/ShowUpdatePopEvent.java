package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Asks the main screen to check for a new version and show its update popup.
 */
public class ShowUpdatePopEvent extends BaseBean {
    private boolean show;

    public ShowUpdatePopEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
