package com.tc.weiget.passwordwidget.mode;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/updatePassword: code 1 changed, 888 network error, else the message says why not.
 */
public class ChangePasswordBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
