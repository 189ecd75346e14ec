/*
 * Declares four requests a voice-call screen makes; none returns a value, so an implementation
 * must deliver its results another way, as CallApiImpl does through a callback.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.api;

public interface CallApi {
    /**
     * 获取用户信息
     */
    void fetchOtherInfo(String accountID, String token);

    /**
     * 获取用户通话状态
     */
    void fetchVoiceState(String malId, String femalId);

    /**
     * g获取ChannelKey
     */
    void fetchChannelKey(String accountID, String agoraChannelId);

    /**
     * 记录通话记录
     */
    void recordCallLog(String femalId, String malId, String callDuration, String agoraChannelId, String callState);
}
