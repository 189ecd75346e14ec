// Stand-in for the app maker's backend: the messages area (red-envelope chat records, chat partners' names,
// the call log and total call time) and the state it keeps: the red envelopes and the calls made.
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageHandlers {
    /** Red envelopes: from, to, time; and calls: uid, fid, seconds, time; oldest first. */
    private static final List<String[]> redPackets = new ArrayList<String[]>();
    private static final List<String[]> calls = new ArrayList<String[]>();

    private MessageHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v2/user/getRedPacketChatRecord", MessageHandlers::redPacketRecord);
        routes.put("/love/v1/user/chatShowUserInfo", MessageHandlers::chatShowUserInfo);
        routes.put("/love/v2/voicecall/getRecordCallLog", MessageHandlers::callLog);
        routes.put("/love/v2/voicecall/sumCallTime", MessageHandlers::sumCallTime);
    }

    /** What the message service reports to the backend: a red envelope sent in a chat. */
    public static synchronized void addRedPacket(String from, String to) {
        redPackets.add(new String[] {from, to, now()});
    }

    /** What a finished call records: the two users and its length. */
    public static synchronized String[] addCall(String uid, String fid, int seconds) {
        calls.add(new String[] {uid, fid, String.valueOf(seconds), now()});
        return calls.get(calls.size() - 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The red envelopes sent to fid, each with its sender, latest first, a page of pageSize. */
    static synchronized Object redPacketRecord(StubRequest r, State s) {
        String fid = r.params.get("fid");
        if (s.user(fid) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        List<Object> rows = new ArrayList<Object>();
        for (int i = redPackets.size() - 1; i >= 0; i--) {
            String[] p = redPackets.get(i);
            State.User u = s.user(p[0]);
            if (p[1].equals(fid) && u != null) {
                Map<String, Object> row = profile(u);
                row.put("age", String.valueOf(u.age));
                row.put("height", String.valueOf(u.height));
                row.put("create_time", p[2]);
                rows.add(row);
            }
        }
        return Handlers.answer(1, "ok", page(rows, r));
    }

    /** A chat partner's or a call's other side's card. */
    static Object chatShowUserInfo(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(0, "no such user", null);
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("nickName", u.nickname);
        data.put("url", u.avatar);
        data.put("vipStatus", u.vip);
        data.put("address", u.city);
        data.put("height", String.valueOf(u.height));
        data.put("age", String.valueOf(u.age));
        return Handlers.answer(1, "ok", data);
    }

    /** The calls of uid, latest first, each with the other party, a page of pageSize. */
    static synchronized Object callLog(StubRequest r, State s) {
        String uid = r.params.get("uid");
        if (s.user(uid) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        List<Object> rows = new ArrayList<Object>();
        for (int i = calls.size() - 1; i >= 0; i--) {
            String[] c = calls.get(i);
            State.User other = s.user(c[0].equals(uid) ? c[1] : c[1].equals(uid) ? c[0] : null);
            if (other != null) {
                Map<String, Object> row = profile(other);
                row.put("create_time", c[3]);
                row.put("call_duration", Integer.parseInt(c[2]));
                rows.add(row);
            }
        }
        return Handlers.answer(1, "ok", page(rows, r));
    }

    /** The seconds of all calls of uid. */
    static synchronized Object sumCallTime(StubRequest r, State s) {
        String uid = r.params.get("uid");
        if (s.user(uid) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        int time = 0;
        for (String[] c : calls) {
            if (c[0].equals(uid) || c[1].equals(uid)) {
                time += Integer.parseInt(c[2]);
            }
        }
        Map<String, Integer> data = new LinkedHashMap<String, Integer>();
        data.put("time", time);
        return Handlers.answer(1, "ok", data);
    }

    private static Map<String, Object> profile(State.User u) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("uid", u.uid);
        row.put("nickname", u.nickname);
        row.put("avatar", u.avatar);
        return row;
    }

    /** Page pageNum (from 0) of pageSize rows. */
    private static List<Object> page(List<Object> rows, StubRequest r) {
        int size = Integer.parseInt(r.params.get("pageSize"));
        int from = Math.min(rows.size(), Integer.parseInt(r.params.get("pageNum")) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }
}
