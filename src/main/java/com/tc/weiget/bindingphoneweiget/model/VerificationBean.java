/*
 * Carries the result code and server message of the verification-code request, both read only
 * through getters.
 */
package com.tc.weiget.bindingphoneweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/GetValidationCode: code 1 sent.
 */
public class VerificationBean extends BaseBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
