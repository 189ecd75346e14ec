/*
 * Screen contract for changing a password: show a message, ask for confirmation, close.
 */
package com.tc.weiget.passwordwidget;

import com.gardavan.ui.NetCallback;

public interface PasswordView extends NetCallback {

    void showToast7(String confirmPassword);

    void showConfirm(String confirmTips);

    void close();
}
