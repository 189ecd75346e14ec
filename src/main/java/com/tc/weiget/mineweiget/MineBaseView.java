package com.tc.weiget.mineweiget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

public interface MineBaseView extends NetCallback {

    void openUserInfo();

    void openSettings();

    void openVideoVerification();

    void openLittleHelper();

    void openVerification();

    /**
     * Opens the mass-messaging page at url.
     */
    void openMassFunctionPage(String url, String type);

    void openWebPage(String url, String type, String id);

    /**
     * imgList is the comma-joined image list; position is the one shown first.
     */
    void openImageViewer(String imgList, int position);

    void pickPhotos(int maxSelectNum, String type);

    /**
     * Receives the assistant url for display.
     */
    void showAssistantUrl(String url);
    void showToast(String msg );

    void openBindPhone();
    void requestPermission(String permission);

    void openAlbum();

    /**
     * Gives the presenter access to the screen's FragmentManager.
     */
    FragmentManager getFragmentManagers();
}
