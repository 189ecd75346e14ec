/*
 * Declares the callbacks a phone-binding screen offers on top of NetCallback: showing a message
 * and closing itself.
 */
package com.tc.weiget.bindingphoneweiget;

import com.gardavan.ui.NetCallback;

public interface BindingPhoneBaseView  extends NetCallback {

    /**
     * Androidtoast弹出提示
     */
    void showMessage(String reason);

    /**
     * 结束当前页面
     */
    void close();
}
