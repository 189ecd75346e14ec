package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Posted when a user was greeted on the profile page, so the list it was opened from marks the
 * user: type 2 the home list, 3 the nearby list; position the row; item the user's place in the row.
 */
public class NearByEventBuS extends BaseBean {
    private int position;
    private int type;
    private int item;

    public NearByEventBuS(int position, int type, int item) {
        this.position = position;
        this.type = type;
        this.item = item;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getItem() {
        return item;
    }
}
