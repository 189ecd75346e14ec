/*
 * Declares the wait screen's three server calls: caller profile, the pair's voice-call state, and
 * call-log storage.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.api;

public interface RequestApi {
    void requestUserInfo(String uid, String token);
    void recordCallLog(String fid, String uid, String status, String callStatus, String callDuration, String callType);
    void requestUserVoiceState(String fid, String uid);
}
