package com.tc.widget.personaldata.bean;

import java.util.List;

/**
 * Answer of /v1/getDiamondList: the diamonds each contact kind costs (qq, wx, phone, in order).
 */
public class DiamondBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int number;

        public int getNumber() {
            return number;
        }
    }
}
