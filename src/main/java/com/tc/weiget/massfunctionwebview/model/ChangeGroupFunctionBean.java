package com.tc.weiget.massfunctionwebview.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/changegroupFunction; code 1 is success, with the message to show.
 */
public class ChangeGroupFunctionBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
