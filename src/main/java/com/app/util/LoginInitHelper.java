package com.app.util;

import android.content.Context;

/**
 * What a password log-in sets up once the account is known, as the register screens do after
 * their sign-up: the pay page links of the account.
 */
public class LoginInitHelper {
    private static volatile LoginInitHelper instance = null;
    private Context context;

    private LoginInitHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept.
     */
    public static LoginInitHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginInitHelper.class) {
                if (instance == null) {
                    instance = new LoginInitHelper(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        H5LinkManager.getInstance(context).fetchPayLinks();
    }
}
