/*
 * Hosts the about-us screen: the AboutUsWeiget from the layout is bound to this activity and
 * returned as the screen's widget, and the activity answers its callbacks by closing, supplying
 * the launcher icon and app name, and showing short toasts.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.ct.weiget.aboutusweiget.weiget.AboutUsWeiget;
import com.ct.weiget.aboutusweiget.weiget.AboutUsWidgetCallback;
import com.tc.tcgirlpro_core2.R;
import com.gardavan.ui.BaseWidget;

/**
 * 关于我们
 */

public class AboutUsActivity extends YFBaseActivity implements AboutUsWidgetCallback {

    private AboutUsWeiget aboutUsWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        // Both bind and set make this activity the widget's callback target before the widget is
        // returned to the base activity.
        aboutUsWidget = (AboutUsWeiget) findViewById(R.id.about_us_weiget);
        aboutUsWidget.bindWidgetView(this);
        aboutUsWidget.setWidgetView(this);
        return aboutUsWidget;
    }

    @Override
    public void onBack() {
        finish();
    }

    // 设置背景
    @Override
    public Drawable getBackgroundIcon() {
        // The launcher icon resource is reused as the background drawable handed to the widget.
        return getResources().getDrawable(R.mipmap.ic_launcher);
    }

    // 设置应用名称
    @Override
    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
