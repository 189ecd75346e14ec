package com.tc.weiget.videoauthenticationweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/updVideo: code 1 or 0 stored for review, with the message to show; another code refused.
 */
public class AddVideoBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
