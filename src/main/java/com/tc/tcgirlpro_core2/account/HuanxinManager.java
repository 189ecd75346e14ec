/*
 * Wraps the login and logout calls of the EMClient chat SDK in a lazily created singleton. Each
 * SDK callback is logged and then passed unchanged to the caller's HuanxinCallbacks listener.
 * login takes the uid and password from a LoginHuanXinBean and checks them before contacting the
 * SDK, while logout needs no input.
 */
package com.tc.tcgirlpro_core2.account;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.tc.tcgirlpro_core2.bean.LoginHuanXinBean;

/**
 * 环信管理
 */
public class HuanxinManager {

    private static volatile HuanxinManager instance = null;

    private HuanxinManager() {
    }

    public static HuanxinManager getInstance() {
        if (instance == null) {
            synchronized (HuanxinManager.class) {
                if (instance == null) {
                    instance = new HuanxinManager();
                }
            }
        }
        return instance;

    }

    // 环信退出
    public void logout(final HuanxinCallbacks.LogoutCallback callback) {
        // The true argument goes straight to EMClient.logout. Every SDK callback is relayed to
        // callback, so a null callback fails as soon as the SDK answers.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.d("环信退出--onSuccess()", new Object[0]);
                callback.onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.d("环信退出--onProgress()--progress==" + progress + ",status==" + status, new Object[0]);
                callback.onProgress(progress, status);
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("环信退出--onError()--code==" + code + ",message==" + message, new Object[0]);
                callback.onError(code, message);
            }
        });

    }

    // 环信登录
    public void login(LoginHuanXinBean bean, final HuanxinCallbacks.LoginCallback callback) {
        // A null bean leaves both values empty, and the check below then rejects them.
        String username = "";
        String passworld = "";
        if (bean != null) {
            username = bean.getUid();
            passworld = bean.getPassworld();
        }
        Logger.d("环信登陆--uid==" + username);
        // Missing credentials are reported through onProgress with -1 and a message, not through
        // onError, and the SDK is never called, so a caller listening only to onSuccess and
        // onError hears nothing.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passworld)) {
            callback.onProgress(-1, "账号或者密码为空");
            return;
        }
        EMClient.getInstance().login(username, passworld, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.d("环信登陆--onSuccess()");
                callback.onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.d("环信登陆--onProgress()--progress==" + progress + ",status==" + status);
                callback.onProgress(progress, status);
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("环信登陆--onError()--code==" + code + ",message==" + message);
                callback.onError(code, message);
            }
        });

    }
}
