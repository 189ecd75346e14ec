/*
 * Extends NetCallback with showing the recommended action in a container and returning its data
 * string.
 */
package com.tc.widget.man_recommended_action_widget.widget;

import com.gardavan.ui.NetCallback;

/**
 *
 *
 * 用途：业务层主动回调通知
 *
 */

public interface ActionWidgetContract extends NetCallback {

    void showRecommendedAction(int fragmentContainer);

    String getManRecommendedActionBean();
}
