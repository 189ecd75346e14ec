package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Asks the mine tab to reload the user's profile (after photos, a pay page or binding).
 */
public class AddPhotoEvent extends BaseBean {
    private boolean add;

    public AddPhotoEvent(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
