/*
 * Host contract for showing and hiding the wait indicator and cancelling network checks.
 */
package com.tc.widget.recommendwomenwidget;

import com.gardavan.ui.NetCallback;

public interface RecommendWomenUi extends NetCallback {

    void showWait();

    void hideWait();

    void cancelNetCheck();
}
