package com.tc.weiget.litterhelperweiget;

import android.app.Activity;

import com.gardavan.ui.NetCallback;

/**
 * What the little helper page asks of its host: the page address, messages, closing, and the
 * screens and pickers it opens (private video, private voice, camera, album).
 */
public interface LitterHelperBaseView extends NetCallback {
    String getUrl();

    void showMessage(String message);

    void close();

    Activity getActivitys();

    void openPrivateVideos();

    void openPrivateAudio();

    void pickPhotos(int maxTotal);

    void pickPhotosNoCamera(int maxTotal);
}
