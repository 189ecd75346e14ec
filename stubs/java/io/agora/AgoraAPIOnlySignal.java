// Stand-in for the Agora signalling SDK client: an in-process call service. Every client logged in
// here (the app's one from getInstance, and SignalPeer clients a test drives) is reachable by its
// account: invites, answers and channel membership reach the other side's CallBack. Callbacks run
// later on the main looper, as the SDK runs them on its own thread. No network, no token check.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class AgoraAPIOnlySignal {
    static final Map<String, AgoraAPIOnlySignal> online = new HashMap<>();
    /** channel name -> its members, in joining order */
    static final Map<String, Map<String, AgoraAPIOnlySignal>> channels = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AgoraAPIOnlySignal instance;
    private static int lastUid;

    private NativeAgoraAPI.CallBack callBack;
    String account;
    int uid;

    protected AgoraAPIOnlySignal() {
    }

    /** The app's one client; the appId is not checked. */
    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) instance = new AgoraAPIOnlySignal();
        return instance;
    }

    /** Runs event on this client's callback, as it is when the event is delivered. */
    void deliver(final Consumer<NativeAgoraAPI.CallBack> event) {
        MAIN.post(() -> {
            if (callBack != null) event.accept(callBack);
        });
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    public int getSdkVersion() {
        return 1;
    }

    /** 1 while logged in, else 0. */
    public int isOnline() {
        return account != null && online.get(account) == this ? 1 : 0;
    }

    /** An empty account fails; otherwise logs in, taking uid or, when 0, the next free one. */
    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        if (account == null || account.isEmpty()) {
            deliver(cb -> cb.onLoginFailed(1));
            return;
        }
        if (isOnline() == 1) logout();
        this.account = account;
        this.uid = uid != 0 ? uid : ++lastUid;
        online.put(account, this);
        final int id = this.uid;
        deliver(cb -> cb.onLoginSuccess(id, 0));
    }

    /** Leaves every channel, then logs out. */
    public void logout() {
        if (isOnline() == 0) return;
        for (String channel : new ArrayList<>(channels.keySet())) channelLeave(channel);
        online.remove(account);
        deliver(cb -> cb.onLogout(0));
    }

    public void destroy() {
        logout();
        callBack = null;
    }

    /** Reaches account if logged in (onInviteReceived there), else fails here (onInviteFailed). */
    public void channelInviteUser2(String channelID, String account, String extra) {
        AgoraAPIOnlySignal peer = online.get(account);
        if (isOnline() == 1 && peer != null) {
            peer.deliver(cb -> cb.onInviteReceived(channelID, this.account, uid, extra));
        } else {
            deliver(cb -> cb.onInviteFailed(channelID, account, 0, 1, extra));
        }
    }

    /** account is the inviter, who gets onInviteAcceptedByPeer. */
    public void channelInviteAccept(String channelID, String account, int uid, String extra) {
        AgoraAPIOnlySignal peer = online.get(account);
        if (isOnline() == 1 && peer != null) {
            peer.deliver(cb -> cb.onInviteAcceptedByPeer(channelID, this.account, this.uid, extra));
        }
    }

    /** Ends the call with account: onInviteEndByMyself here, onInviteEndByPeer there. */
    public void channelInviteEnd(String channelID, String account, int uid) {
        if (isOnline() == 0) return;
        deliver(cb -> cb.onInviteEndByMyself(channelID, account, uid));
        AgoraAPIOnlySignal peer = online.get(account);
        if (peer != null) peer.deliver(cb -> cb.onInviteEndByPeer(channelID, this.account, this.uid, ""));
    }

    public void channelJoin(String channelID) {
        if (isOnline() == 0) {
            deliver(cb -> cb.onChannelJoinFailed(channelID, 1));
            return;
        }
        Map<String, AgoraAPIOnlySignal> members = channels.get(channelID);
        if (members == null) channels.put(channelID, members = new LinkedHashMap<>());
        for (AgoraAPIOnlySignal other : members.values()) {
            if (other != this) other.deliver(cb -> cb.onChannelUserJoined(account, uid));
        }
        members.put(account, this);
        final String[] accounts = new String[members.size()];
        final int[] uids = new int[accounts.length];
        List<AgoraAPIOnlySignal> list = new ArrayList<>(members.values());
        for (int i = 0; i < uids.length; i++) {
            accounts[i] = list.get(i).account;
            uids[i] = list.get(i).uid;
        }
        deliver(cb -> cb.onChannelJoined(channelID));
        deliver(cb -> cb.onChannelUserList(accounts, uids));
    }

    /** Only a member leaves: onChannelLeaved here, onChannelUserLeaved to the others. */
    public void channelLeave(String channelID) {
        Map<String, AgoraAPIOnlySignal> members = channels.get(channelID);
        if (account == null || members == null || members.get(account) != this) return;
        members.remove(account);
        if (members.isEmpty()) channels.remove(channelID);
        for (AgoraAPIOnlySignal other : members.values()) other.deliver(cb -> cb.onChannelUserLeaved(account, uid));
        deliver(cb -> cb.onChannelLeaved(channelID, 0));
    }

    public void channelQueryUserNum(String channelID) {
        Map<String, AgoraAPIOnlySignal> members = channels.get(channelID);
        final int num = members == null ? 0 : members.size();
        deliver(cb -> cb.onChannelQueryUserNumResult(channelID, 0, num));
    }
}
