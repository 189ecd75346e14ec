package com.tc.weiget.mineweiget.model;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/user/groupFunctionIsOpen: code 1 with data "0" (on) or "1" (off), code 2 when the function is not offered.
 */
public class GroupFunctionSwitchBean extends BaseBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
