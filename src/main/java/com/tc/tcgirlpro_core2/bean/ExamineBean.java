package com.tc.tcgirlpro_core2.bean;

/**
 * Answer of /v1/examine: code 1 or 2 is the review state (sendOrNo).
 */
public class ExamineBean {
    private int code;

    public int getCode() {
        return code;
    }
}
