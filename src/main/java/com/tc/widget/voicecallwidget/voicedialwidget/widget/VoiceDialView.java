/*
 * What the presenter needs from the dial widget: the callee account id, contexts, profile, prompt
 * and status updates, the requesting flag, hang-up, and whether the user closed the call.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.widget;

import android.content.Context;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;

public interface VoiceDialView extends VoiceDialActions {

    void showUserInfo(TheOtherInformationBean.DataBean otherInformationBean);

    String getAccountID();

    void resolveWidth(int date);

    void hangUp();

    void setRequesting(boolean requesting);

    Context getContexts();

    Context getApplicationContexts();

    void showPrompt(String prompt, int visibility);

    boolean getColseState();
}
