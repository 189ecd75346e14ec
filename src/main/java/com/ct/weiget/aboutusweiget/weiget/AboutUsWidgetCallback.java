/*
 * Host-side callbacks for messages, back navigation, app name and icon.
 */
package com.ct.weiget.aboutusweiget.weiget;

import android.graphics.drawable.Drawable;

import com.gardavan.ui.NetCallback;

public interface AboutUsWidgetCallback extends NetCallback {
    void showMessage(String text);

    void onBack();

    String getAppName();

    Drawable getBackgroundIcon();
}
