package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Posted by the one-key greeting; code 3 tells the lists that wait for it to load.
 */
public class OneKeyResultBean extends BaseBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
