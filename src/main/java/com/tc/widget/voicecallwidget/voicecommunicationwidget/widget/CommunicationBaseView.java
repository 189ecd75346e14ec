/*
 * Host contract for the communication widget. The host supplies the start value and carries out
 * closing, messages and page display, which VoiceCommunicationWidget forwards to it.
 */
package com.tc.widget.voicecallwidget.voicecommunicationwidget.widget;

import com.gardavan.ui.NetCallback;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

/**
 * Description：<通话基类接口> <br>
 */
public interface CommunicationBaseView extends NetCallback {

    void closeView();

    String getDefaultValue();

    void showMessage(String trim);

    void showCommunicationPage(int frameLayoutLayout, String communicationFragment, VideoAndVoiceCommunicationDefaultBean communicationDefaultBean);
}
