/*
 * Host-side operations the dial widget forwards to: the hang-up notice, call records, closing the
 * page, toasts and the JSON default value.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.widget;

import com.gardavan.ui.NetCallback;
import com.gardavan.utilbean.Message_Attribute;

public interface VoiceDialActions extends NetCallback {

    void sendHangupNotice(Message_Attribute message_attribute);

    void postCallRecord(String url, String json, String requestType, String beCallId);

    void closePage();

    void showToast(String toastMessage);

    String getDefaultValue();
}
