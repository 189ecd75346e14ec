/*
 * Hosts a payment web page through FlexiblePayWebViewWidget. The activity supplies the pay URL and
 * the opposite party's behavior and id from intent extras, along with the support fragment manager
 * and a new PayWebViewFragment. Closing clears the payment flag in UserStateManager. Destruction
 * also clears it if still set, then posts an AddPhotoEvent and recycles the widget.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.activity.YFBaseActivity;
import com.app.eventbean.AddPhotoEvent;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.fragments.PayWebViewFragment;
import com.tc.weiget.flexiblepaywebviewwidget.widget.FlexiblePayWebViewWidget;
import com.tc.weiget.flexiblepaywebviewwidget.widget.FlexiblePayBaseView;
import com.gardavan.state.UserStateManager;
import com.gardavan.ui.BaseWidget;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付WebView
 */

public class FlexiblePayWebViewActivity extends YFBaseActivity implements FlexiblePayBaseView {

    private FlexiblePayWebViewWidget payWebViewWidget;
    /**
     * Set by onNewIntent and read by resolveExtras when the launch intent is absent.
     */
    private Intent newIntent;

    @Override
    protected BaseWidget onCreateWidget() {
        payWebViewWidget = (FlexiblePayWebViewWidget) findViewById(R.id.flexible_pay_webview_widget);
        payWebViewWidget.bindWidgetView(this);
        payWebViewWidget.setWidgetView(this);
        return payWebViewWidget;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntent = intent;
    }

    @Override
    public String getUrl() {
        // Reads payUrl, the key that RoamingLocationFragment.openRoute and
        // CommonWebviewActivity.openNewPage write into their bundles.
        return resolveExtras().getString("payUrl");
    }

    private Bundle resolveExtras() {
        Bundle bundle = new Bundle();
        if (getIntent() == null && newIntent != null)
            bundle = newIntent.getExtras();
        else if (newIntent == null)
            bundle = getIntent().getExtras();
        return bundle;
    }

    @Override
    public String getBehavior() {
        return resolveExtras().getString("oppositeBehavior");
    }

    @Override
    public String getFid() {
        return resolveExtras().getString("oppositeId");
    }

    @Override
    public void closePage() {
        // The payment flag is cleared before finishing, so code that checks isPaying sees the flow
        // as ended.
        UserStateManager.getInstance().setPaymentState(false);
        finish();
    }

    @Override
    public Activity getActivitys() {
        return this;
    }

    @Override
    public FragmentManager getSupportFragmentManagers() {
        return getSupportFragmentManager();
    }

    @Override
    public Fragment getFragments() {
        // Each call builds a new PayWebViewFragment rather than returning a kept instance.
        return new PayWebViewFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers exits that skip closePage, such as the back button, which finishes the
        // activity directly.
        if (UserStateManager.getInstance().isPaying()) {
            UserStateManager.getInstance().setPaymentState(false);
        }
        EventBus.getDefault().post(new AddPhotoEvent(true));
        payWebViewWidget.recycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
