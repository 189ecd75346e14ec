/*
 * Search screen callbacks that add opening a profile and showing a message to NetCallback.
 */
package com.widget.searchnimble;

import com.gardavan.ui.NetCallback;

public interface BaseSearchView extends NetCallback {
    //打开个人资料页面
    void openProfile(String targetId, int position);

    //展示提示信息
    void showMessage(String message);
}
