package com.widget.updateversionwidget.modle;

/**
 * Answer of /v1/lb/version: code 1 newest, 2 an update, 3 a forced update; data.downurl the new APK.
 */
public class VersionDataBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String downurl;

        public String getDownurl() {
            return downurl;
        }
    }
}
