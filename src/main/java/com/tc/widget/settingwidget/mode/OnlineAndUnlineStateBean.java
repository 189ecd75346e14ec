package com.tc.widget.settingwidget.mode;

import com.gardavan.util.BaseBean;

/**
 * Reply of /v1/getSendStatus: the online (isopen) and offline (isopen1) group-grab switches, 1 on, 0 off.
 */
public class OnlineAndUnlineStateBean extends BaseBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private int isopen;
        private int isopen1;

        public int getIsopen() {
            return isopen;
        }

        public int getIsopen1() {
            return isopen1;
        }
    }
}
