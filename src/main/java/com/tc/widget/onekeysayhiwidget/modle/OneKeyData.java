package com.tc.widget.onekeysayhiwidget.modle;

import java.util.List;

/**
 * Answer of /v1/lb/user/getOneKeyGreet (code 1 = ok): the users to greet at once.
 */
public class OneKeyData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String avatar;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
