// Test entry of the signalling stand-in (used by nothing in the app): a second account on the same
// in-process call service. A test logs it in (login2), sets a CallBack to see what reaches it, and
// makes it invite (channelInviteUser2), accept, refuse, end, join or leave like the app's client.
package io.agora;

public class SignalPeer extends AgoraAPIOnlySignal {

    /** account is the inviter, who gets onInviteRefusedByPeer. */
    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
        AgoraAPIOnlySignal peer = online.get(account);
        if (isOnline() == 1 && peer != null) {
            peer.deliver(cb -> cb.onInviteRefusedByPeer(channelID, this.account, this.uid, extra));
        }
    }
}
