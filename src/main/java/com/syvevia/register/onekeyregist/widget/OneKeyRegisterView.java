/*
 * Callbacks for the one-key registration screen: the registration result, navigation, error
 * messages, the wait animation and signing out the previous account, plus the inherited network
 * callbacks.
 */
package com.syvevia.register.onekeyregist.widget;

import com.gardavan.ui.NetCallback;

public interface OneKeyRegisterView extends NetCallback {

    void onRegisterSuccess(String msg);

    void goBack();

    //弹出错误提示
    void showError(String msg);

    void openLogin();

    void openPhoneLogin();


    void showWait();//过场动画

    void hideWait();//停止动画

    void logOutPreviousAccount();

}
