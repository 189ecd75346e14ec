/*
 * Holds one change flag, fixed at construction and replaceable through setChange.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class ChangeViewEvent extends BaseBean {
    private boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    /**
     * Overwrites the flag given at construction.
     */
    public void setChange(boolean change) {
        isChange = change;
    }

    public ChangeViewEvent(boolean isChange) {
        this.isChange = isChange;
    }
}
