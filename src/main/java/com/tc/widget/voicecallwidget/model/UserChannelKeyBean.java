package com.tc.widget.voicecallwidget.model;

/**
 * Reply of /v2/voicecall/getUserChannelKey: the key that admits this user to the voice channel.
 */
public class UserChannelKeyBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String channelkey;

        public String getChannelkey() {
            return channelkey;
        }
    }
}
