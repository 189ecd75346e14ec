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
     * Opens the online service chat.
     */
    void openServiceChat();

    /**
     * Opens the photo picker.
     * @param count how many photos may be picked
     */
    void pickPhotos(int count);
}
