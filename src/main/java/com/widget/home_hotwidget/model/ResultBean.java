package com.widget.home_hotwidget.model;

import com.gardavan.util.BaseBean;

/**
 * Answer of /v1/user/islike: code 1 when the greeting was stored.
 */
public class ResultBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
