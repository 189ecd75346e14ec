package com.hyphenate.easeui.bean;

/**
 * Answer of /v2/voicecall/sumCallTime: the user's total call time in seconds.
 */
public class ConversitionCallTimeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int time;

        public int getTime() {
            return time;
        }
    }
}
