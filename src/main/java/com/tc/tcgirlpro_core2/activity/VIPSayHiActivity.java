/*
 * Shows the VIP say-hi widget and carries out its actions. It binds this activity to the widget
 * and shows or hides a progress dialog on request. When the widget asks, it opens MainActivity and
 * closes itself.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.activity_main.view.MainActivity;
import com.tc.widget.vipsayhiwidget.SayHiActionView;
import com.tc.widget.vipsayhiwidget.VipSayHiWidget;
import com.gardavan.ui.BaseWidget;

public class VIPSayHiActivity extends YFBaseActivity implements SayHiActionView {


    private VipSayHiWidget sayHiWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        sayHiWidget = (VipSayHiWidget) findViewById(R.id.vipsyahi_widget);
        sayHiWidget.bindWidgetView(this);
        sayHiWidget.setWidgetView(this);
        return sayHiWidget;
    }

    @Override
    public void showLoading() {
        showProgress("请稍后...");
    }

    @Override
    public void hideLoading() {
        // Hides the progress dialog opened by showLoading.
        hideProgress();
    }

    @Override
    public void openMain() {
        startActivity(new Intent(VIPSayHiActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that any open progress dialog is dismissed as the
        // screen closes.
        hideLoading();
    }
}
