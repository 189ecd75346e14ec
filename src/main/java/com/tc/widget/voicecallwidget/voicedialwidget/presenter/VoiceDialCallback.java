/*
 * Receives the results of the dial screen's backend requests: the other user's profile, the
 * caller's voice-call state, and request failures.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.presenter;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;

public interface VoiceDialCallback {


    void onOtherInformation(TheOtherInformationBean otherInformationBean);

    void onVoiceStateResult(UserVoiceStateBean userVoiceStateBean);

    void onRequestError(String message);

}
