/*
 * Callbacks the reset widget and its host use for errors, navigation and toasts.
 */
package com.app.findpassword;

import com.gardavan.ui.NetCallback;

public interface ForgotPassWordView extends NetCallback {
    void showError(String msg);
    void goBack();
    void onResetDone();
    void showToast(String msg);
}
