package com.tc.weiget.mineweiget;

import android.support.v4.app.FragmentManager;

import com.gardavan.ui.NetCallback;

public interface MineBaseView extends NetCallback {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void showRetry();

    void hideRetry();

    /**
     * Gets the error code and message from the group function switch response.
     */
    void showGroupFunctionSwitch(String errorCode, String errorMsg);

    void showPhotoUploadStatus(String uploadStatus, String success, String same);

    /**
     * cacheStatus comes with the switch state as an int.
     */
    void showSwitchState(String switchState, int cacheStatus);

    void showPrompt(int id, String promptMsg);

    /**
     * Receives the assistant url for display.
     */
    void showAssistantUrl(String url);
    void showAvatar(String url );

    void showNetworkError();
    void showToast(String msg);

    void showUploadFailed();

    /**
     * Gives the presenter access to the screen's FragmentManager.
     */
    FragmentManager getFragmentManagers();
}
