package com.tc.weiget.bindingphoneweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/buildMobile: code 1 bound, else refused with the message.
 */
public class BindingPhoneBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
