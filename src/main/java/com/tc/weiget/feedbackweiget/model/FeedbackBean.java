package com.tc.weiget.feedbackweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/insertOpinion: code 1 stored, code 2 refused, with the message to show.
 */
public class FeedbackBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
