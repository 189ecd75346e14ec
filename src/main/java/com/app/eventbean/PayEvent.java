/*
 * Holds one ZFBExit flag, set at construction and readable through isZFBExit.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class PayEvent extends BaseBean {
    private boolean isZFBExit;

    public boolean isZFBExit() {
        return isZFBExit;
    }

    /**
     * Overwrites the flag given at construction.
     */
    public void setZFBExit(boolean ZFBExit) {
        isZFBExit = ZFBExit;
    }

    public PayEvent(boolean isZFBExit) {
        this.isZFBExit = isZFBExit;
    }
}
