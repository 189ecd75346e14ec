/*
 * Callbacks the registration screen forwards to its host: login navigation, register success and
 * failure, the agreement, login success, and a context.
 */
package com.syvevia.register.register;

import android.content.Context;

import com.gardavan.ui.NetCallback;

/**
 * 注册页面 callback 接口
 */


public interface RegisterCallback extends NetCallback {


    void goToLogin();

    void onRegisterSuccess();


    void onRegisterFail();


    void showAgreement();

    void onLoginSuccess();

    Context getRegContext();
}
