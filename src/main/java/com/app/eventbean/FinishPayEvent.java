package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * A payment ended as paid: the open pay page closes (posted by the WeChat pay entry screen).
 */
public class FinishPayEvent extends BaseBean {
    private boolean finish;

    public FinishPayEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
