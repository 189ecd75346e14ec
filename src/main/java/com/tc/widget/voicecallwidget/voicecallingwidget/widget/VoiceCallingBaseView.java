/*
 * Contract for a voice calling view that adds to NetCallback the calls for showing call and
 * account info, hanging up, closing the page and sending a hang-up notice.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.widget;

import com.gardavan.ui.NetCallback;
import com.gardavan.utilbean.Message_Attribute;

/**
 * Description：<>主动呼基类接口 <br>
 */
public interface VoiceCallingBaseView extends NetCallback {

    void updateCallInfo(String value, String otherUrl, String s, String accountID);

    void hangUp();

    void closePage();

    void sendHangupNotice(Message_Attribute attribute);

    String getDefaultValue();

    void showAccountInfo(String accountID);
}
