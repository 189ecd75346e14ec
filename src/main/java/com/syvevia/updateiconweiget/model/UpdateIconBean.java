package com.syvevia.updateiconweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v2/user/updImg: code 1 stored, with the message to show.
 */
public class UpdateIconBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
