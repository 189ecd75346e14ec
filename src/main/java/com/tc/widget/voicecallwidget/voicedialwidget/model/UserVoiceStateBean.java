package com.tc.widget.voicecallwidget.voicedialwidget.model;

/**
 * Reply of /v2/voicecall/getUserVoiceData: status "0" call allowed, "1" diamonds too few, "2" VIP
 * needed, "3" the other side's voice is off.
 */
public class UserVoiceStateBean {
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
        private String channelkey;

        public String getStatus() {
            return status;
        }

        public String getChannelkey() {
            return channelkey;
        }
    }
}
