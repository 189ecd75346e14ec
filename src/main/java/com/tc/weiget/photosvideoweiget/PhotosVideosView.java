/*
 * A page contract that can close itself, show a toast message and provide the Application.
 */
package com.tc.weiget.photosvideoweiget;

import android.app.Application;

import com.gardavan.ui.NetCallback;

public interface PhotosVideosView extends NetCallback {

    void finishPage();

    void showToast11(String string);

    Application getApplications();
}
