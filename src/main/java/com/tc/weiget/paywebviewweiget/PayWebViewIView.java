/*
 * Declares what a pay web view offers on top of NetCallback: handlers for payment success and
 * messages, and getters for url, fid, behavior, type, carrier type and host Activity.
 */
package com.tc.weiget.paywebviewweiget;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

/**
 * 描述:充值主View
 *
 */
public interface PayWebViewIView  extends NetCallback {

    void onPaySuccess();
    void showToast9(String msg);
    void showMessage(String msg);
    void showErrorMessage(String msg);
    String getUrl();
    String getFid();
    String getBehavior();
    String getType();
    String getPayWebviewCarrierType();
    Activity getActivitys();


}
