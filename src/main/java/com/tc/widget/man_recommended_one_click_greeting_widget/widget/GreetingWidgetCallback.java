/*
 * Host callback: reports an empty state and supplies the recommended users as JSON text.
 */
package com.tc.widget.man_recommended_one_click_greeting_widget.widget;

import com.gardavan.ui.NetCallback;

public interface GreetingWidgetCallback extends NetCallback{
    void showNoData();

    //  从外部提供推荐的用户列表
    String getManRecommendedActionBean();
}
