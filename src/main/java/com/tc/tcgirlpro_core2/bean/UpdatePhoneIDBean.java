/*
 * Holds only the integer code of the reply.
 */
package com.tc.tcgirlpro_core2.bean;

/**
 * Answer of /v1/phone/updatePhoneID.
 */
public class UpdatePhoneIDBean {
    private int code;

    public int getCode() {
        return code;
    }
}
