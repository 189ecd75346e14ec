package com.ct.weiget.aboutusweiget.model;

import com.gardavan.util.BaseBean;

/**
 * One row of the customer-service list: type "1" a phone number, "2" a QQ number.
 */
public class AboutUsBean extends BaseBean {
    private String type;
    private String msg;

    public AboutUsBean(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
