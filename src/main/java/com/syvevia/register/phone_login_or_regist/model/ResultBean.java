/*
 * Holds the int code and message of a validation-code reply; code 1 starts the countdown.
 */
package com.syvevia.register.phone_login_or_regist.model;

/**
 * Answer of /v1/user/GetValidationCode.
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
