package com.tc.widget.settingwidget;

import com.gardavan.ui.NetCallback;

/**
 * Extends NetCallback so the presenter can return this view from getIView.
 */
public interface SettingBaseView extends NetCallback{

    void showSuccess(String message);

    void showGroupFunctionResult(String rs, String str);

    void onExitFailure();

    void onExitSuccess();

    void showError(String message);

    void initRightButton();

    void cancelNetCheck();

    void startRing();

    void stopRing();
}
