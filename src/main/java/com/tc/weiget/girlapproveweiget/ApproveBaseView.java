/*
 * Callbacks a host supplies so the approval widget can hand off phone auth, video steps, messages
 * and the all-verified event.
 */
package com.tc.weiget.girlapproveweiget;

import com.gardavan.ui.NetCallback;

public interface ApproveBaseView extends NetCallback {
    void onAuthPassed();
    void startPhoneAuth();
    void showMessage(String text);
    void requestVideoPermission();
    void openVideoVerification();
}
