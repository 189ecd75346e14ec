/*
 * Hosts the recommend-women widget and shows its wait dialog. When the widget calls
 * cancelNetCheck, the user goes on to the VIP say-hi screen if the stored Personal_VIP is "1",
 * otherwise to the main screen, and this activity finishes.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.tc.widget.recommendwomenwidget.RecommendWomenUi;
import com.tc.widget.recommendwomenwidget.RecommendWomenWidget;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.SharedPrefsHelper;

public class RecommendWomenActivity extends YFBaseActivity implements RecommendWomenUi {

    private RecommendWomenWidget recommendWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        recommendWidget = (RecommendWomenWidget) findViewById(R.id.widget_recommendwomen);
        recommendWidget.bindWidgetView(this);
        recommendWidget.setWidgetView(this);
        return recommendWidget;
    }

    @Override
    public void showWait() {
        // Shows the wait dialog; hideWait hides it.
        showProgress("请稍等...");
    }

    @Override
    public void hideWait() {
        hideProgress();
    }

    @Override
    public void cancelNetCheck() {
        // Example: Personal_VIP "1" opens VIPSayHiActivity, while "2", as written on registration,
        // opens MainActivity.
        Intent intent;
        if ("1".equals(SharedPrefsHelper.getInstance(TcGirlproApplication.appContext).getString("Personal_VIP"))) {
            intent = new Intent(RecommendWomenActivity.this, VIPSayHiActivity.class);
        } else {
            intent = new Intent(RecommendWomenActivity.this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing keeps this screen off the back stack once the user has moved on.
        finish();
    }

}
