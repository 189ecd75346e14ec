package com.tc.widget.man_recommended_action_widget.model;

/**
 * Answer of /recommend/recommend-action (code 0 = ok). The DataBean travels as JSON in prefs and intents.
 */
public class ManRecommendedActionBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * recommend 1 questions, 2 one-click greeting, 3 women pairs, 4 new-user benefits; extra is the JSON list
     * the screen shows; navigation the main screen's first tab (2 nearby).
     */
    public static class DataBean {
        private int recommend;
        private String extra;
        private int navigation;

        public int getRecommend() {
            return recommend;
        }

        public String getExtra() {
            return extra;
        }

        public int getNavigation() {
            return navigation;
        }
    }
}
