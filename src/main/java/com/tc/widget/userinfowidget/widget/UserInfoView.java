/*
 * Declares what a host screen supplies to the profile widget beyond NetCallback: toasts, going
 * back, its Activity and a pop-up.
 */
package com.tc.widget.userinfowidget.widget;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

public interface UserInfoView extends NetCallback {
    void showToast(String message);
    void showToast13(String message);
    void goBack();
    Activity getActivity();
    void showPopWindow(String value);
}
