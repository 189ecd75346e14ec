package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Asks the main screen to check the version again and show the update popup.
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
