/*
 * Extends the base wait-view contract with showing the other user's info, tips with or without a
 * code, a loading state, call end, width, retry, and access to an application context and an
 * account id.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.widget;

import android.content.Context;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;

public interface VoicePassiveWaitView extends VoicePassiveWaitBaseView {

    void showOtherUserInfo(TheOtherInformationBean.DataBean userInfo);

    void showTip(String msg);

    void showTipWithCode(String msg, int code);

    void setLoading(boolean isLoading);

    void onCallEnd();

    void resolveWidth(int width);

    void onRetry();

    Context getApplicationContexts();

    String getAccountID();
}
