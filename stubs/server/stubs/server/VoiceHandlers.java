// Stand-in for the app maker's backend: the voice area's endpoints (the users who take voice calls,
// a call's channel key, and the call log with its per-minute billing).
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VoiceHandlers {
    /** Minutes already paid, and the call log's row (MessageHandlers), by call channel. */
    private static final Map<String, Integer> PAID_MINUTES = new HashMap<String, Integer>();
    private static final Map<String, String[]> CALLS = new HashMap<String, String[]>();

    /** The call service's app id, the same for every user. */
    private static final String AGORA_APP_ID = "agora-app";

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/user/getAgoraToken", VoiceHandlers::agoraToken);
        routes.put("/love/v2/voicecall/getListUserByVoice", VoiceHandlers::voiceUsers);
        routes.put("/love/v2/voicecall/getUserChannelKey", VoiceHandlers::channelKey);
        routes.put("/love/v2/voicecall/recordCallLog", VoiceHandlers::recordCallLog);
    }

    /** The call service's app id and a token for user uid. */
    static Object agoraToken(StubRequest r, State s) {
        if (s.user(r.params.get("uid")) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("token", sha256(AGORA_APP_ID + "/" + r.params.get("uid")));
        data.put("appID", AGORA_APP_ID);
        return Handlers.answer(1, "ok", data);
    }

    /** Page pageNum (from 0) of pageSize users of the other gender who have voice calls on. */
    static Object voiceUsers(StubRequest r, State s) {
        List<Object> rows = new ArrayList<Object>();
        for (State.User u : s.users()) {
            if (!u.gender.equals(r.params.get("gender")) && "0".equals(u.canVoice)) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("uid", u.uid);
                row.put("nickname", u.nickname);
                row.put("age", String.valueOf(u.age));
                row.put("height", String.valueOf(u.height));
                row.put("address", u.city);
                row.put("gender", u.gender);
                row.put("avatar", u.avatar);
                rows.add(row);
            }
        }
        int size = Integer.parseInt(r.params.get("pageSize"));
        int from = Math.min(rows.size(), Integer.parseInt(r.params.get("pageNum")) * size);
        return Handlers.answer(1, "ok", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A key for a channel "<ms>_<caller>_<callee>_voice", given only to its two parties. */
    static Object channelKey(StubRequest r, State s) {
        String uid = r.params.get("uid");
        String[] parts = String.valueOf(r.params.get("channel")).split("_");
        if (s.user(uid) == null || parts.length < 3 || !uid.equals(parts[1]) && !uid.equals(parts[2])) {
            return Handlers.answer(0, "not a party of this channel", null);
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("channelkey", sha256(uid + "/" + r.params.get("channel")));
        return Handlers.answer(1, "ok", data);
    }

    /**
     * A call's log (one row per channel, its seconds the last reported), also its heartbeat: the
     * man of the two pays VOICE_CALL_DIAMONDS for each minute the call has begun. Code 2 stops the
     * call: data "1" when his diamonds are out, "2" when he is no longer VIP.
     */
    static Object recordCallLog(StubRequest r, State s) {
        String channel = r.params.get("channelNum");
        if (s.user(r.params.get("uid")) == null || s.user(r.params.get("fid")) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        if (!CALLS.containsKey(channel)) {
            CALLS.put(channel, MessageHandlers.addCall(r.params.get("uid"), r.params.get("fid"), 0));
        }
        CALLS.get(channel)[2] = r.params.get("call_duration");
        State.User man = s.user(r.params.get("uid"));
        if (!"1".equals(man.gender)) {
            man = s.user(r.params.get("fid"));
        }
        if (!"1".equals(man.gender) || !"1".equals(r.params.get("callStatus"))) {
            return Handlers.answer(1, "ok", null);
        }
        if (!"1".equals(man.vip)) {
            return Handlers.answer(2, "开通VIP才能继续通话", "2");
        }
        int minutes = Integer.parseInt(r.params.get("call_duration")) / 60 + 1;
        Integer paid = PAID_MINUTES.get(channel);
        for (paid = paid == null ? 0 : paid; paid < minutes; paid++) {
            if (man.diamonds < Handlers.VOICE_CALL_DIAMONDS) {
                PAID_MINUTES.put(channel, paid);
                return Handlers.answer(2, "您的钻石余额不足，通话已结束", "1");
            }
            man.diamonds -= Handlers.VOICE_CALL_DIAMONDS;
        }
        PAID_MINUTES.put(channel, paid);
        return Handlers.answer(1, "ok", null);
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
