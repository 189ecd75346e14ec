package com.syvevia.advertisingdownloadwidget.bean;

/**
 * A popup ad; DataBean.picture is its image URL.
 */
public class ScreenAdvertisingBean {

    public static class DataBean {
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
