package com.app.util;

/**
 * Answer of /v2/voicecall/getUserVoiceData: status "0" may call, "1" too few diamonds, "2" not VIP, "3" voice off.
 */
public class VoiceDataBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
