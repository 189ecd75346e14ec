/*
 * Carries only the reply's code and message, read through getters.
 */
package com.tc.widget.questionwidget.modle;

/**
 * Answer of /v4/user/AcceptTheAnswer (code 0 = ok).
 */
public class ResultBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
