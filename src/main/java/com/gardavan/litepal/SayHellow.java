package com.gardavan.litepal;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: the id of a user that was greeted, one row per greeting.
 */
public class SayHellow extends DataSupport {

    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
