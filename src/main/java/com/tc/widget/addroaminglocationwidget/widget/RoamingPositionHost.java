/*
 * Lists what a hosting screen provides to the widget: navigation back, fragment manager, activity,
 * loading display and toasts. setWidgetView casts its callback to this type.
 */
package com.tc.widget.addroaminglocationwidget.widget;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

/**
 * @Description: 主界面要实现的功能
 */
public interface RoamingPositionHost extends NetCallback {

    void goBack();

    FragmentManager getSupportFragmentManagers();

    Activity getActivitys();

    void showLoading(String msg);

    void hideLoading();

    void showToast6(String text);

}
