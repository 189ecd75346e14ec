package com.syvevia.register.register;

/**
 * Answer of /v2/user/getNickName: code 1 with a suggested nickname as data.
 */
public class NickBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
