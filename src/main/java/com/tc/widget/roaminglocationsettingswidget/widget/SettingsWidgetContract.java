package com.tc.widget.roaminglocationsettingswidget.widget;

import android.content.Context;

/**
 * view
 */

public interface SettingsWidgetContract extends SettingsWidgetView {

    /**
     * 更新显示当前位置
     * @param locationType  1=漫游位置,2=当前位置
     * @param locationText address
     */
    void updateLocationDisplay(String locationType, String locationText);

    /**
     * 获取context
     * @return context
     */
    Context getApplicationContexts();
}
