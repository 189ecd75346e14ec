package com.tc.weiget.minemanweiget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

/**
 * Extends NetCallback so a presenter can hand this view back from getIView.
 */
public interface MineManBaseView extends NetCallback {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showRetry();

    void hideRetry();

    void showPrompt(int id, String promptMsg);

    /**
     * Takes the upload status, success and same texts as three separate strings.
     */
    void showPhotoUploadStatus(String uploadStatus, String success, String same);

    void openVipPage(String url);
    void showAvatar(String url );

    void showNetworkError();
    void showToast(String msg);

    void showUploadFailed();

    void showMessage(String msg);

    /**
     * Gives the presenter access to the screen's FragmentManager.
     */
    FragmentManager getFragmentManagers();
}
