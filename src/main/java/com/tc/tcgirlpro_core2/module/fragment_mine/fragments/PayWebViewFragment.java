/*
 * Runs a pay web page through PayWebViewWeiget and carries out the native payments that the page
 * asks for. The widget reads its settings from this fragment's arguments through the getters, each
 * of which falls back to a default when reading fails. Alipay order data and WeChat Pay JSON come
 * in through showMessage and showErrorMessage. AlipayCallback sends the outcome back to the widget
 * to request or query the order, and onPaySuccess closes the host activity. onDestroy clears the
 * paying flag and releases the widget.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardavan.ui.BaseFragment;
import com.jieyuanppp.yuejianmianxy.wxapi.WxPayManager;
import com.tc.tcgirlpro_core2.R;
import com.tc.weiget.payweiget.alipayweiget.alipay.AlipayManager;
import com.tc.weiget.payweiget.alipayweiget.alipay.PayCallback;
import com.tc.weiget.paywebviewweiget.PayWebViewIView;
import com.tc.weiget.paywebviewweiget.weiget.PayWebViewWeiget;
import com.tc.weiget.payweiget.wxpayweiget.wxapi.WXPayBean;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class PayWebViewFragment extends BaseFragment implements PayWebViewIView {
    private PayWebViewWeiget payWidget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paywebview, container, false);
        payWidget = (PayWebViewWeiget) view.findViewById(R.id.pay_webview_widget);
        // The widget gets this fragment through both bindWidgetView and setWidgetView.
        payWidget.bindWidgetView(this);
        payWidget.setWidgetView(this);
        return view;
    }

    @Override
    public String getUrl() {
        // Default pay address, used only when reading the arguments throws, for example when no
        // arguments were set. If arguments exist but lack payUrl, Bundle.getString returns null
        // and that null is returned.
        String url = BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath;
        try {
            url = payArgs().getString("payUrl");
        } catch (Exception e) {
        }
        return url;
    }

    private Bundle payArgs() {
        return getArguments();
    }


    @Override
    public String getBehavior() {
        String behavior = "";
        try {
            // Each of these getters returns "" only when reading throws; a bundle without the key
            // gives null.
            behavior = payArgs().getString("oppositeBehavior");
        } catch (Exception e) {
        }
        return behavior;
    }

    @Override
    public String getFid() {
        String fid = "";
        try {
            fid = payArgs().getString("oppositeId");
        } catch (Exception e) {
        }
        return fid;
    }


    @Override
    public String getType() {
        String type = "";
        try {
            type = payArgs().getString("COMMON_WEBVIEW_TYPE");
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public void showToast9(String toastString) {
        Toast.makeText(getContext(), toastString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String data) {
        MobclickAgent.onEvent(getContext(), "click_pay");
        // Takes the order data as given and starts an Alipay payment from the host activity, which
        // is held weakly. The click_pay event is counted first.
        AlipayManager.getInstance().pay2(data, new WeakReference<Activity>(getActivitys()), new AlipayCallback());
    }


    @Override
    public void showErrorMessage(String data) {
        MobclickAgent.onEvent(getContext(), "click_pay");
        com.orhanobut.logger.Logger.d("启动微信json==" + data, new Object[0]);
        // Parses the JSON into a WXPayBean and starts a WeChat payment with it.
        WXPayBean bean = JsonUtil.fromJson(data, WXPayBean.class);
        WxPayManager.getInstance().pay(bean, new WeakReference<Activity>(getActivitys()));
    }

    /**
     * Inner class, so its callbacks use payWidget, which is assigned in onCreateView.
     */
    class AlipayCallback implements PayCallback {

        @Override
        public void onPaySuccess(String url) {
            com.orhanobut.logger.Logger.d("alipaySuccess()==" + url, new Object[0]);
            // On success the widget requests the order using the returned address.
            payWidget.requestOrder(url);
        }

        @Override
        public void onPayConfirming(String url) {
            com.orhanobut.logger.Logger.d("alipayFailure()==" + url, new Object[0]);
            // Both a pending confirmation and a failure lead to an order query, so the final state
            // comes from the server.
            payWidget.queryOrder(url);
        }

        @Override
        public void onPayFailure(String url) {

            com.orhanobut.logger.Logger.d("alipayCancle()==" + url, new Object[0]);
            payWidget.queryOrder(url);
        }
    }


    @Override
    public void onPaySuccess() {
        // Ends the whole host activity once payment succeeds.
        getActivity().finish();
    }


    @Override
    public Activity getActivitys() {
        return getActivity();
    }


    @Override
    public String getPayWebviewCarrierType() {
        String payWebviewCarrierType = "";
        try {
            payWebviewCarrierType = payArgs().getString("PAY_WEBVIEW_CARRIER");
        } catch (Exception e) {
        }
        return payWebviewCarrierType;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String failString) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the paying flag only if it is set, so leaving during a payment does not leave the
        // app marked as paying.
        if (UserStateManager.getInstance().isPaying()) {
            UserStateManager.getInstance().setPaymentState(false);
        }
        // Releases the widget last, after the payment state has been reset.
        payWidget.recycle();
    }

}
