package com.tc.widget.questionwidget;

import com.gardavan.ui.NetCallback;

/**
 * Host-side callbacks for the empty state and the wait dialog.
 */
public interface QuestionNavView extends NetCallback {

    void showEmpty();
    void showWait();
    void hideWait();
}
