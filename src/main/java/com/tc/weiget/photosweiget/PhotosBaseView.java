package com.tc.weiget.photosweiget;

import android.view.LayoutInflater;

import com.gardavan.ui.NetCallback;

/**
 * Shared callbacks for photo screens, extending the NetCallback base contract.
 */
public interface PhotosBaseView extends NetCallback {
    void showToast10(String message);
    void showErrorCode(int code, String message);
    void showPhotoUrl(String url);
    LayoutInflater getLayoutInflaters();
    void showMessageWithCode(String message, int code);
    void hideProgress2();
}
