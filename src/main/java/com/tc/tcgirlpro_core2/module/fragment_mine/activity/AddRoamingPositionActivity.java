/*
 * Hosts the screen for adding a roaming city: it attaches this activity to the layout's
 * AddRoamingPositionWidget and initializes it. The activity then acts as the widget's host,
 * providing toasts, a loading indicator, the support fragment manager and the activity itself, and
 * closing the screen on request.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.addroaminglocationwidget.widget.AddRoamingPositionWidget;
import com.tc.widget.addroaminglocationwidget.widget.RoamingPositionHost;
import com.gardavan.ui.BaseWidget;

/**
 * 新增漫游城市
 */

public class AddRoamingPositionActivity extends YFBaseActivity implements RoamingPositionHost {

    private AddRoamingPositionWidget positionWidget;
    /**
     * One Toast is created lazily and reused, so a new message replaces the text of the current
     * toast instead of queuing another.
     */
    private Toast toast;

    @Override
    protected BaseWidget onCreateWidget() {
        positionWidget = (AddRoamingPositionWidget) findViewById(R.id.widget_add_roaming_position);
        positionWidget.setWidgetView(this);
        positionWidget.initWidget();
        return positionWidget;
    }

    @Override
    public void showToast6(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    @Override
    public void goBack() {
        // Hiding progress first means a loading indicator started through showLoading is dismissed
        // along with the screen.
        hideProgress();
        finish();
    }

    @Override
    public FragmentManager getSupportFragmentManagers() {
        return getSupportFragmentManager();
    }

    @Override
    public void showLoading(String text) {
        showProgress(text);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public Activity getActivitys() {
        return this;
    }
}
