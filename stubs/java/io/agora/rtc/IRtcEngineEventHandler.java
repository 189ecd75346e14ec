// Stand-in for the Agora voice SDK's event handler: every event does nothing until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Carries only totalDuration; the Agora SDK's RtcStats also reports byte counts, bitrates and
     * CPU use.
     */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onError(int err) {}
    public void onWarning(int warn) {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onConnectionBanned() {}
    public void onAudioRouteChanged(int routing) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onApiCallExecuted(int err, String api, String result) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onLastmileQuality(int quality) {}
}
