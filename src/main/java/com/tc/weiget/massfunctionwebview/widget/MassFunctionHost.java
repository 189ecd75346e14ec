package com.tc.weiget.massfunctionwebview.widget;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

public interface MassFunctionHost extends NetCallback {
    /**
     * url
     *
     * @return urls
     */
    String getUrl();

    /**
     * type
     *
     * @return type
     */
    String getType();

    /**
     * banner id
     *
     * @return banner id
     */
    String getBannerId();

    /**
     * show a message
     *
     * @param message message
     */
    void showToast(String message);

    /**
     * close widget
     */
    void closeWidget();

    /**
     * Activity
     *
     * @return Activity
     */
    Activity getActivitys();

    /**
     * open new by type
     *
     * @param type type
     */
    void openWebViewByType(String type);

    /**
     * init right button
     */
    void initRightButton();

    /**
     * resolve height
     * @param status status
     */
    void resolveHeight(int status);
}
