package com.tc.weiget.minemanweiget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

/**
 * Extends NetCallback so a presenter can hand this view back from getIView.
 */
public interface MineManBaseView extends NetCallback {

    void openUserInfo();

    void openSettings();

    void openVideoVerification();

    void openAlbum();

    void openLittleHelper();

    void pickPhotos(int maxSelectNum, String type);

    /**
     * Opens url in the web view screen, with type and id as its extras.
     */
    void openWebPage(String url, String type, String id);

    void openVipPage(String url);
    void showAvatar(String url );

    void openServiceChat();
    void showToast(String msg);

    void openBindPhone();

    void requestPermission(String permission);

    /**
     * Gives the presenter access to the screen's FragmentManager.
     */
    FragmentManager getFragmentManagers();
}
