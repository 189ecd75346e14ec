/*
 * Hosts the feedback screen: the FeedbackWeiget from the layout is bound to this activity, which
 * shows short toasts and finishes the screen when the widget calls back.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.feedbackweiget.FeedbackBaseView;
import com.tc.weiget.feedbackweiget.weiget.FeedbackWeiget;
import com.gardavan.ui.BaseWidget;

/**
 * 意见反馈
 */

public class FeedbackActivity extends YFBaseActivity implements FeedbackBaseView {

    private FeedbackWeiget feedbackWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // The cast requires the view under this id to be a FeedbackWeiget.
        feedbackWidget =(FeedbackWeiget) findViewById(R.id.feed_back_weiget);
        feedbackWidget.bindWidgetView(this);
        feedbackWidget.setWidgetView(this);
        return feedbackWidget;
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeView() {
        finish();
    }
}
