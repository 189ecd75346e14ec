/*
 * Declares, on top of NetCallback, the actions an authentication screen reports to its host: going
 * back, binding a phone, showing messages and video verification.
 */
package com.syvevia.approveweiget;

import com.gardavan.ui.NetCallback;

public interface ApproveCallback extends NetCallback{
    /**
     * 点击返回键
     * */
    void onBack();

    /**
     * Opens the bind-phone screen.
     * */
    void openBindPhone();

    void showMessage(String message);

    void openVideoVerification();

    /**
     * 点击视频认证
     * */
    void  onVideoAuthClick();

}
