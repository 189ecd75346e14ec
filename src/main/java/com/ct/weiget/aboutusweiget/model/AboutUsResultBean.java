package com.ct.weiget.aboutusweiget.model;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Reply of /about/customer-services: code 1 with the customer-service phone and QQ numbers. It is also
 * cached as JSON in the prefs, so it is written back by Gson as read.
 */
public class AboutUsResultBean extends BaseBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private List<String> phone;
        private List<String> qq;

        public List<String> getPhone() {
            return phone;
        }

        public List<String> getQq() {
            return qq;
        }
    }
}
