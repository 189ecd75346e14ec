/*
 * Contract between the answer presenter and the widget. The presenter pushes prompts, countdown
 * text, readiness, the caller's profile and call-permission results into it, and reads back the
 * account id, close state and parsed call data. Because it extends the host interface, it also
 * carries every host callback.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.widget;

import android.content.Context;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

public interface VoiceAnswerView extends VoiceAnswerHost {
    void showPrompt(String msg, int display);

    void showCountDown(String time);

    void setReady(boolean ready);

    void startCloseAnimation();

    void showUserInfo(TheOtherInformationBean.DataBean data);

    String getAccountID();

    void resolveWidth(int result);

    void leaveChannel();

    Context getApplicationContexts();

    boolean getColseState();

    VideoAndVoiceCommunicationDefaultBean getVideoAndVoiceCommunicationDefaultBean();

    void setMobclickAgentSign(String s);
}
