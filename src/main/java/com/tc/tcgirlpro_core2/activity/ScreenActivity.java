/*
 * Runs the gender-selection screening step before registration. onCreateWidget registers the
 * activity with ActivityHelper, finds the widget, and sets this activity as both its navigator and
 * its view. It shows a toast if the network is unavailable, then returns the widget to the base
 * class. Selecting a gender moves on to RegisterActivity and closes this screen, while links open
 * in CommonWebviewActivity.
 */
package com.tc.tcgirlpro_core2.activity;

import android.content.Intent;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.ActivityHelper;
import com.gardavan.util.NetworkUtil;
import com.syvevia.register.screenmanorwomen.ScreenManOrWomenNavigator;
import com.syvevia.register.screenmanorwomen.ScreenManOrWomenWidget;

/**
 * 描述：筛选
 */
public class ScreenActivity extends YFBaseActivity implements ScreenManOrWomenNavigator{
    private ScreenManOrWomenWidget noticeManOrWomenWidget = null;

    @Override
    protected BaseWidget onCreateWidget() {
        ActivityHelper.addActivity(this);
        noticeManOrWomenWidget = (ScreenManOrWomenWidget) findViewById(R.id.widget_screen_man_o_rwomen);
        noticeManOrWomenWidget.setNavigator(this);
        noticeManOrWomenWidget.setWidgetView(this);
        // The check only warns; the widget is still returned and shown without a network.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(ScreenActivity.this, "网络连接错误，请检查您的网络设置",Toast.LENGTH_SHORT).show();
        }
        return noticeManOrWomenWidget;
    }

    @Override
    public void onGenderSelected() {
        startActivity(new Intent(ScreenActivity.this, RegisterActivity.class));
        // Finishing here removes this screen from the back stack once registration opens.
        finish();
    }

    @Override
    public void openWebPage(String url, String title) {
        Intent intent = new Intent(ScreenActivity.this, CommonWebviewActivity.class);
        intent.putExtra("common_webview_url", url);
        // The title is passed under the COMMON_WEBVIEW_TYPE key, not under a title key.
        intent.putExtra("COMMON_WEBVIEW_TYPE", title);
        startActivity(intent);
    }
}
