/*
 * Callback contract that extends NetCallback with an error tip, page closing, accepting, and
 * receiving call identifiers and a signature.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.widget;

import com.gardavan.ui.NetCallback;

public interface VoicePassiveWaitBaseView extends NetCallback {


    String getDefaultValue();

    void showErrorTip(String tip);

    void closePage();

    void onAccept();

    void showCallInfo(String inviteID,String userID, String userSig, String businessType);
}
