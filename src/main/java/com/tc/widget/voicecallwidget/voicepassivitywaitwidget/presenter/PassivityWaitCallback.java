/*
 * Receives the results of RequestApiImpl: a parsed profile bean or null, a parsed voice-state
 * bean, or an error message that may be empty.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.presenter;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;

public interface PassivityWaitCallback {
    void onUserInfo(TheOtherInformationBean theOtherInformationBean);
    void onVoiceState(UserVoiceStateBean userVoiceStateBean);
    void onError(String msg);
}
