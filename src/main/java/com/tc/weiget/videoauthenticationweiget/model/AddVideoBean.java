package com.tc.weiget.videoauthenticationweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/updVideo: code 1 stored for review, code 0 stored for a user with no profile yet.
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
