/*
 * Host callbacks the phone login widget forwards to: registration success, going back, toasts,
 * previous-account logout, and a wait indicator.
 */
package com.syvevia.register.phone_login_or_regist.widget;

import com.gardavan.ui.NetCallback;

/**
 * 验证码登录或注册页面 callback 接口
 */
public interface PhoneLoginCallback extends NetCallback {


    void onRegisterSuccess(String value);

    void goBack();

    void showToast3(String log);

    void logOutPreviousAccount();


    void showWait();

    void hideWait();
}
