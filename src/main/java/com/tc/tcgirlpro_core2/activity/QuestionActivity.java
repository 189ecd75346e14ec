/*
 * Hosts the question widget and acts as its navigation view. When the widget reports nothing to
 * show, the user goes to the VIP say-hi screen if Personal_VIP is "1", or otherwise to the main
 * screen, and this activity finishes.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.widget.questionwidget.QuestionNavView;
import com.tc.widget.questionwidget.QuestionWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.SharedPrefsHelper;

public class QuestionActivity extends YFBaseActivity implements QuestionNavView {

    private QuestionWidget questionWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        questionWidget = (QuestionWidget) findViewById(R.id.widget_question);
        questionWidget.bindWidgetView(this);
        questionWidget.setWidgetView(this);
        return questionWidget;
    }

    @Override
    public void showEmpty() {
        // Personal_VIP is read through the application context. A value of "1" opens
        // VIPSayHiActivity, and any other value, including a missing one, opens MainActivity.
        Intent intent;
        if ("1".equals(SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("Personal_VIP"))) {
            intent = new Intent(this, VIPSayHiActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the target does not
        // return here.
        finish();
    }

    @Override
    public void showWait() {
        // Shows the wait dialog; hideWait hides it.
        showProgress("请稍后...");
    }

    @Override
    public void hideWait() {
        hideProgress();
    }

}
