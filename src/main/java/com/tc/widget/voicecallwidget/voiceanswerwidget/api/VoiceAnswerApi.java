/*
 * Requests for the voice answer screen: another user's profile, a male and female pair's
 * voice-call state, and a call log entry.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.api;

/** <pre>
 *     desc   : 语音 api
 * </pre>
 */

public interface VoiceAnswerApi {
    /**
     * 获取用户头像,昵称,vip 状态
     */
    void getUserInfo(String uid,String token);

    void getUserVoiceState(String maleId,String femaleId);

    void recordCallLog(String uid,String fid,String call_duration,String channelNum,String callStatus);
}
