/*
 * Receives the outcomes of the CallApiImpl requests: one method per parsed reply bean, which may
 * be null on failure, plus two error methods that get an empty message when CallApiImpl reports a
 * failure.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.presenter;

import com.tc.widget.voicecallwidget.model.CallRecordsBean;
import com.tc.widget.voicecallwidget.model.UserChannelKeyBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;

public interface CallCallback {
    void onOtherInfoResult(TheOtherInformationBean bean);

    void onVoiceStateResult(UserVoiceStateBean bean);

    void onChannelKeyResult(UserChannelKeyBean bean);

    void onCallRecordResult(CallRecordsBean bean);

    void onCallError(String error);

    void onChannelKeyError(String msg);
}
