/*
 * Callbacks the feedback widget uses to show text and close itself, on top of the network
 * callbacks.
 */
package com.tc.weiget.feedbackweiget;

import com.gardavan.ui.NetCallback;

public interface FeedbackBaseView extends NetCallback {
    void showMessage(String msg);
    void closeView();
}
