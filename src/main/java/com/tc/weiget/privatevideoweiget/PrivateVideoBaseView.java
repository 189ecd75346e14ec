package com.tc.weiget.privatevideoweiget;

import android.app.Application;

import com.gardavan.ui.NetCallback;

/**
 * What the private video screen asks of its host: toasts, closing (close), the camera
 * (openVideoRecorder), the album (openVideoPicker).
 */
public interface PrivateVideoBaseView extends NetCallback {
    void showToast12(String msg);

    void close();

    void openVideoRecorder();

    Application getApplications();

    void openVideoPicker();
}
