/*
 * View contract for the calling page, adding to the base view display calls for call state, caller
 * name, the other party's details, toasts, errors and status codes, plus control of the speaker,
 * close state and call timer. Getters also expose the account ID, the start bean, the close state
 * and an application Context.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.widget;

import android.content.Context;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

/**
 * Description：<主动呼叫主页面View层接口 ><br>
 */
public interface VoiceCallingView extends VoiceCallingBaseView {


    void showCallState(int callType, String s);

    void showToast(String message);


    void showStatusCode(String errorMessage, int statusCode);

    void setColseState(boolean b);

    void setSpeakerOn(boolean isSpeakerOn);

    void showCallerName(String userNickName);

    void finishCall();

    void showErrorMessage(String value);

    void startCallTimer();

    String getAccountID();

    void showOtherInfo(TheOtherInformationBean.DataBean data);

    VideoAndVoiceCommunicationDefaultBean getVideoAndVoiceCommunicationDefaultBean();

    boolean getColseState();

    Context getApplicationContexts();

}
