package com.tc.widget.userinfowidget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /user/updatePersonalData: code 1 saved, code 2 refused with the message.
 */
public class ChangeUserInfoBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
