// Stand-in for the Agora signalling SDK's callback holder: only the nested CallBack, whose methods
// do nothing until a client overrides them.
package io.agora;

public class NativeAgoraAPI {

    /**
     * Holds fewer events than the signalling SDK's CallBack, which also has ones such as
     * onMessageChannelReceive and onLog; those cannot be overridden here.
     */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {}
        public void onLoginFailed(int ecode) {}
        public void onLogout(int ecode) {}
        public void onError(String name, int ecode, String desc) {}
        public void onReconnecting(int nretry) {}
        public void onReconnected(int fd) {}
        public void onInviteReceived(String channelID, String account, int uid, String extra) {}
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {}
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {}
        public void onInviteEndByMyself(String channelID, String account, int uid) {}
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {}
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {}
        public void onChannelJoined(String channelID) {}
        public void onChannelJoinFailed(String channelID, int ecode) {}
        public void onChannelUserJoined(String account, int uid) {}
        public void onChannelUserLeaved(String account, int uid) {}
        public void onChannelUserList(String[] accounts, int[] uids) {}
        public void onChannelLeaved(String channelID, int ecode) {}
        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {}
        public void onMessageSendSuccess(String messageID) {}
        public void onMessageSendError(String messageID, int ecode) {}
        public void onMessageInstantReceive(String account, int uid, String msg) {}
    }
}
