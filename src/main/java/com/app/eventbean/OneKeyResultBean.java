package com.app.eventbean;

/**
 * Posted after the one-key greeting list loaded (code 3), so lists that wait for it reload.
 */
public class OneKeyResultBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
