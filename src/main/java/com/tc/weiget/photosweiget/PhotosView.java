/*
 * Extends the photo screen contract with user info display, messages, upload progress,
 * RecyclerView access and hiding the video list.
 */
package com.tc.weiget.photosweiget;

import android.support.v7.widget.RecyclerView;

import com.tc.weiget.photosweiget.model.UserInfoBean;

public interface PhotosView extends PhotosBaseView {
    void showUserInfo(UserInfoBean model);
    void showMessage(String msg);
    void updateProgress(long progress, long total);
    RecyclerView getRecyclerView();
    void hideVideoList();
}
