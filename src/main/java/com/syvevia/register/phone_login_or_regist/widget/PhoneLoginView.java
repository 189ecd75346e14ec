/*
 * Adds the countdown trigger and application context that the phone login presenter needs from its
 * view.
 */
package com.syvevia.register.phone_login_or_regist.widget;

import android.content.Context;

/**
 * 验证码登录或注册页面 view 接口
 */
public interface PhoneLoginView extends PhoneLoginCallback {

    void startCountdown();



    Context getApplicationContexts();

    @Override
    void hideWait();
}
