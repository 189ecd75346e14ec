package com.example.nearthemapwidget.model;

import com.gardavan.util.BaseBean;

/**
 * Answer of /v1/user/islike from the map: code 1 when the greeting was stored.
 */
public class RequestSayHelloBean extends BaseBean {
    private int code;

    public int getCode() {
        return code;
    }
}
