/*
 * Callbacks a popup host supplies: the URL, the activity, toasts, closing, and opening another
 * URL.
 */
package com.syvevia.downloadwidget.downloadpop;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

public interface PopupView extends NetCallback {
    void showToast4(String message);

    String getUrl();

    Activity getActivitys();

    void close();

    void openUrl(String url);
}
