/*
 * Callback contract a host implements so the web widget can get its URL, type, banner id and
 * Activity, and can ask the host to navigate.
 */
package com.tc.weiget.commonwebviewweiget;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

public interface CommonWebviewDataView extends NetCallback {
    void showMessage(String data);

    void openNewPage(String type);

    void finishPage();

    void openServiceChat();

    Activity getActivitys();

    String getUrl();

    String getType();

    String getBannerId();
}
