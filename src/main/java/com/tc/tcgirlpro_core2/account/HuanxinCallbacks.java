package com.tc.tcgirlpro_core2.account;

/**
 * 环信登录，退出
 */
public class HuanxinCallbacks {
    /**
     * 环信登录
     */
    public interface LoginCallback {
        void onSuccess();

        /**
         * login also calls this with -1 when it rejects an empty uid or password before calling
         * the SDK.
         */
        void onProgress(int progress, String status);

        void onError(int code, String message);
    }
    /**
     * 环信退出
     */
    public interface LogoutCallback {
        void onSuccess();

        void onProgress(int progress, String status);

        void onError(int code, String message);
    }
}
