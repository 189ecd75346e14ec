/*
 * Host contract: supplies the recommended users as JSON and receives the open-main and finished
 * signals.
 */
package com.tc.widget.man_recommended_women_widget.widget;

import com.gardavan.ui.NetCallback;

public interface WomenRecommendCallback extends NetCallback {
    void openMain();

    void onPairsFinished();

    //  从外部提供推荐的用户列表
    public abstract String getManRecommendedActionBean();
}
