package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * The birthday picked in the profile editor, as "yyyy-MM-dd".
 */
public class BirthdayEvent extends BaseBean {
    private String date;

    public BirthdayEvent(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
