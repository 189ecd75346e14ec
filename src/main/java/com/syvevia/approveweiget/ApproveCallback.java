package com.syvevia.approveweiget;

import com.gardavan.ui.NetCallback;

/**
 * Actions the approve widget forwards to its host. ApproveWeiget casts the NetCallback it receives
 * to this type.
 */
public interface ApproveCallback extends NetCallback{
    /**
     * 点击返回键
     * */
    void onBack();

    /**
     * 初始化导航,右侧button
     * */
    void initRightButton();

    void showMessage(String message);

    void cancelNetCheck();

    /**
     * 点击视频认证
     * */
    void  onVideoAuthClick();

}
