package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * The little helper was opened from the mine tab; the main screen hides the tab's red dot.
 */
public class MineRedPointEvent extends BaseBean {
    private boolean show;

    public MineRedPointEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
