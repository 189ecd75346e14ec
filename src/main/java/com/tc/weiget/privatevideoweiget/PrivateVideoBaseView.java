package com.tc.weiget.privatevideoweiget;

import android.app.Application;

import com.gardavan.ui.NetCallback;

/**
 * What the private video screen asks of its host: toasts, closing (onInit), the camera
 * (initRightButton), the album (cancelNetCheck).
 */
public interface PrivateVideoBaseView extends NetCallback {
    void showToast12(String msg);

    void onInit();

    void initRightButton();

    Application getApplications();

    void cancelNetCheck();
}
