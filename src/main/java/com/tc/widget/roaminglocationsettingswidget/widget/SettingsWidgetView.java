package com.tc.widget.roaminglocationsettingswidget.widget;

import com.gardavan.ui.NetCallback;

/**
 * view
 */

public interface SettingsWidgetView extends NetCallback {
    /**
     * 默认返回事件
     */
    void goBack();

    /**
     * 申请定位权限
     */
    void requestPermission();

    /**
     * toast提示
     */
    void showToast(String error);
}
