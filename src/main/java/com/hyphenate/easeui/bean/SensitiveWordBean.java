/*
 * Reply telling whether the sensitive-word list needs refreshing, with the list's location and
 * version.
 */
package com.hyphenate.easeui.bean;

/**
 * Answer of /v1/user/getSensitiveWord: notnew 1 when a newer word list (url, version) exists.
 */
public class SensitiveWordBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int notnew;
        /**
         * url and version stay null when the reply leaves them out.
         */
        private String url;
        private String version;

        public int getNotnew() {
            return notnew;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
