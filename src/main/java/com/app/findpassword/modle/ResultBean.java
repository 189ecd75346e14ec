/*
 * Holds only the numeric code and message text of either answer.
 */
package com.app.findpassword.modle;

/**
 * Answer of /v1/user/GetValidationCode and /v1/user/forgetPassword.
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
