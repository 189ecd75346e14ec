package com.tc.weiget.videoauthenticationweiget;

import android.app.Application;

import com.gardavan.ui.NetCallback;

/**
 * Callbacks a video authentication screen offers its presenter, beyond NetCallback's network
 * hooks.
 */
public interface AuthenticationView extends NetCallback {

    void finishAndRefresh();

    void showToast12(String msg);

    Application getApplications();


}
