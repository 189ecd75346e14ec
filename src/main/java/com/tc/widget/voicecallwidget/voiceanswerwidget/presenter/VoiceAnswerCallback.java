/*
 * Receives VoiceAnswerApi results: onOtherInfo gets the parsed profile or null, onVoiceState gets
 * the parsed call state, and onError gets a message that may be empty.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.presenter;

import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;

/** <pre>
 *     desc   : 语音 回调
 * </pre>
 */

public interface VoiceAnswerCallback {
    void onOtherInfo(TheOtherInformationBean theOtherInformationBean);
    void onVoiceState(UserVoiceStateBean userVoiceStateBean);
    void onError(String msg);
}
