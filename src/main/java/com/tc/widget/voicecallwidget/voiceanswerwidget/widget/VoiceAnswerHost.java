/*
 * Callbacks that the answer widget passes on to its hosting page: hang-up notice, network posts,
 * finishing or closing the page, toasts, and the incoming call's raw default value.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.widget;

import com.gardavan.ui.NetCallback;
import com.gardavan.utilbean.Message_Attribute;

public interface VoiceAnswerHost extends NetCallback {
    void sendHangupNotice(Message_Attribute localAttribute);

    void postRequest(String urlHead, String toJson, String s, String accountId);

    void finishCallPage();

    void closePage();

    void showToast(String message);

    String getDefaultValue();
}
