/*
 * Declares the callbacks a settings screen implements so its presenter can show confirmations and
 * errors, open pages, report logout, ring and close itself.
 */
package com.tc.widget.settingwidget;

import com.gardavan.ui.NetCallback;

public interface SettingBaseView extends NetCallback{

    void showConfirm(String message);

    void openWebPage(String url, String type);

    void openChangePassword();

    void onExitSuccess();

    void showError(String message);

    void openAboutUs();

    void close();

    void startRing();

    void openRoamingLocation();
}
