/*
 * Declares what a photo screen offers its logic beyond NetCallback: toasts, picking photos,
 * permission requests, an image viewer and closing.
 */
package com.tc.weiget.photosweiget;

import android.view.LayoutInflater;

import com.gardavan.ui.NetCallback;

public interface PhotosBaseView extends NetCallback {
    void showToast10(String message);
    void pickPhotos(int count, String type);
    void requestPermission(String type);
    LayoutInflater getLayoutInflaters();
    void openImageViewer(String imgList, int position);
    void close();
}
