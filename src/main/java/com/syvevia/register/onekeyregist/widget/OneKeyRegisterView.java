package com.syvevia.register.onekeyregist.widget;

import com.gardavan.ui.NetCallback;

public interface OneKeyRegisterView extends NetCallback {

    void showToast5(String msg);

    void goBack();

    //弹出错误提示
    void showError(String msg);

    void initRightButton();

    void cancelNetCheck();//取消检测网络


    void startRing();//过场动画

    void stopRing();//停止动画

    void resetNetCheck();//重置网络检测

}
