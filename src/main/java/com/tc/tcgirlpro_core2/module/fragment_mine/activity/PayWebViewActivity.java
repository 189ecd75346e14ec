/*
 * Hosts PayWebViewWeiget for a payment page and starts the payment apps it asks for. The page URL
 * and other settings come from the launch extras, with "payUrl" set by
 * MassFunctionWebviewActivity.openWebViewByType. showMessage hands its string to
 * AlipayManager.pay2, and showErrorMessage parses its JSON into a WXPayBean for WxPayManager.
 * Alipay results return through AlipayCallback to the widget's requestOrder or queryOrder.
 * onPaySuccess and onDestroy both clear the payment state in UserStateManager, and onDestroy also
 * posts AddPhotoEvent(true) before recycling the widget.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.eventbean.AddPhotoEvent;
import com.jieyuanppp.yuejianmianxy.wxapi.WxPayManager;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.paywebviewweiget.PayWebViewIView;
import com.tc.weiget.paywebviewweiget.weiget.PayWebViewWeiget;
import com.tc.weiget.payweiget.alipayweiget.alipay.AlipayManager;
import com.tc.weiget.payweiget.alipayweiget.alipay.PayCallback;
import com.tc.weiget.payweiget.wxpayweiget.wxapi.WXPayBean;
import com.gardavan.state.UserStateManager;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PayWebViewActivity extends YFBaseActivity implements PayWebViewIView {
    private PayWebViewWeiget webviewWidget;
    /**
     * Set by onNewIntent, and read by initRightButton only when getIntent() returns null.
     */
    private Intent newIntent;

    @Override
    protected BaseWidget onCreateWidget() {
        webviewWidget = (PayWebViewWeiget) findViewById(R.id.pay_webview_widget);
        webviewWidget.bindWidgetView(this);
        webviewWidget.setWidgetView(this);
        return webviewWidget;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntent = intent;
    }

    @Override
    public String getUrl() {
        String url = initRightButton().getString("payUrl");
        return url;
    }

    private Bundle initRightButton() {
        Bundle bundle = new Bundle();
        // Uses the same selection as MassFunctionWebviewActivity.resolveExtras. The launch extras
        // are used until a new intent is stored, newIntent only when getIntent() is null, and
        // otherwise the empty Bundle.
        if (getIntent() == null && newIntent != null) {
            bundle = newIntent.getExtras();
        } else if (newIntent == null) {
            bundle = getIntent().getExtras();
        }
        return bundle;
    }

    @Override
    public String getBehavior() {
        return initRightButton().getString("oppositeBehavior");
    }

    @Override
    public String getFid() {
        return initRightButton().getString("oppositeId");
    }

    @Override
    public String getType() {
        return initRightButton().getString("COMMON_WEBVIEW_TYPE");
    }

    @Override
    public String getPayWebviewCarrierType() {
        return initRightButton().getString("PAY_WEBVIEW_CARRIER");
    }

    @Override
    public void showToast9(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String info) {
        MobclickAgent.onEvent(this, "click_pay");
        AlipayManager alipayman = AlipayManager.getInstance();
        // A "click_pay" analytics event is recorded first. The activity is wrapped in a
        // WeakReference, so the pay manager does not keep it reachable on its own.
        alipayman.pay2(info, new WeakReference<Activity>(this), new AlipayCallback());
    }

    /**
     * An inner, non-static class, so its callbacks can reach webviewWidget. A success result goes
     * to requestOrder, while failure and confirming both go to queryOrder with the returned body.
     */
    class AlipayCallback implements PayCallback {
        @Override
        public void onPaySuccess(String aliBody) {
            Logger.d("alipaySuccess()==" + aliBody);
            webviewWidget.requestOrder(aliBody);
        }

        @Override
        public void onPayFailure(String aliBody) {
            Logger.d("alipayFailure()==" + aliBody);
            webviewWidget.queryOrder(aliBody);
        }

        @Override
        public void onPayConfirming(String aliBody) {
            Logger.d("alipayCancle()==" + aliBody);
            webviewWidget.queryOrder(aliBody);
        }
    }

    @Override
    public void showErrorMessage(String jsonWxBody) {
        MobclickAgent.onEvent(this, "click_pay");
        Logger.d("启动微信json==" + jsonWxBody);
        // The string must be JSON matching WXPayBean. The same "click_pay" event is recorded as
        // for Alipay.
        WXPayBean wxPayBean = JsonUtil.fromJson(jsonWxBody, WXPayBean.class);
        WxPayManager wxPayManager = WxPayManager.getInstance();
        wxPayManager.pay(wxPayBean,  new WeakReference<Activity>(this));
    }

    @Override
    public void onPaySuccess() {
        // Clears the payment flag before closing, so onDestroy then finds it already false.
        UserStateManager.getInstance().setPaymentState(false);
        finish();
    }

    @Override
    public Activity getActivitys() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the page without onPaySuccess, such as by back, so the paying flag does
        // not outlive this screen.
        if (UserStateManager.getInstance().isPaying()) {
            UserStateManager.getInstance().setPaymentState(false);
        }
        // Posted on every destroy, whether or not a payment succeeded.
        EventBus.getDefault().post(new AddPhotoEvent(true));
        webviewWidget.recycle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
