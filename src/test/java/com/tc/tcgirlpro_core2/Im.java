package com.tc.tcgirlpro_core2;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * What the chat tests share: the IM session (log in as an account, log out), and the first view of a
 * type in a view tree (the IM screens build their views in code).
 */
public final class Im {
    private static final EMCallBack IGNORED = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    private Im() {
    }

    public static void login(String account) {
        EMClient.getInstance().login(account, "", IGNORED);
    }

    public static void logout() {
        EMClient.getInstance().logout(true, IGNORED);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
