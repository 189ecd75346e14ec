/*
 * Logs the current user out of the Agora signalling session through a lazily created process-wide
 * singleton. logout reads the saved AGORA_ID, stops if it is empty, and calls the SDK logout only
 * while isOnline reports 1.
 */
package com.tc.tcgirlpro_core2.account;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.gardavan.util.SharedPrefsHelper;

import io.agora.AgoraAPIOnlySignal;

/**
 * 声网管理
 */
public class AgoraManager {
    private Context context;
    private static volatile AgoraManager instance = null;

    private AgoraManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; the context from the first call is kept, and
     * later arguments are ignored.
     */
    public static AgoraManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager(context);
                }
            }
        }
        return instance;
    }

    public void logout() {
        String agoraId = SharedPrefsHelper.getInstance(context).getString("AGORA_ID");
        if (TextUtils.isEmpty(agoraId)) return;
        AgoraAPIOnlySignal instance = AgoraAPIOnlySignal.getInstance(context, agoraId);
        if (1 == instance.isOnline()) {
            Logger.d("声网--用户退出", new Object[0]);
            instance.logout();
        }
    }
}
