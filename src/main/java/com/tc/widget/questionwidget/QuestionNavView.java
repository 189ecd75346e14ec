package com.tc.widget.questionwidget;

import com.gardavan.ui.NetCallback;

/**
 * Host-side callbacks for the empty state, the title's right button and stopping the network
 * check.
 */
public interface QuestionNavView extends NetCallback {

    void showEmpty();
    void initRightButton();
    void cancelNetCheck();
}
