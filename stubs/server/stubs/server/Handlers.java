// Stand-in for the app maker's backend: one handler per endpoint path, each answering
// {code, message, data} computed from the state and the request.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Handlers {
    /** Diamonds a man needs to start a voice call. */
    static final int VOICE_CALL_DIAMONDS = 10;

    private static final Map<String, String> PAY_PAGES = new HashMap<String, String>();

    static {
        PAY_PAGES.put("1", "/pay/toBuyVip");
        PAY_PAGES.put("2", "/pay/toBuyMasonry");
        PAY_PAGES.put("3", "/pay/toMonthlyLetter");
    }

    /** Paths ending in "/" match every path below them. */
    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/examine", Handlers::examine);
        routes.put("/push/API", Handlers::push);
        routes.put("/tc-admin/", Handlers::recorded);
        routes.put("/ad/adLog", Handlers::recorded);
        routes.put("/m15/online/", Handlers::online);
        routes.put("/m15/gps/", Handlers::gps);
        routes.put("/love/v2/user/getH5Linknew", Handlers::h5Links);
        routes.put("/love/v2/voicecall/getUserVoiceData", Handlers::voiceData);
        MessageHandlers.register(routes);
        AccountHandlers.register(routes);
        RecommendHandlers.register(routes);
        BackgroundHandlers.register(routes);
        SettingHandlers.register(routes);
        PeopleHandlers.register(routes);
        MineHandlers.register(routes);
        StartHandlers.register(routes);
        VoiceHandlers.register(routes);
    }

    static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** Code 1 puts the app in review mode (sendOrNo "1"), code 2 in normal mode. */
    static Object examine(StubRequest r, State s) {
        return answer(s.isInReview(r.params.get("channel"), r.params.get("version")) ? 1 : 2, "ok", null);
    }

    /** Notices (notifyStatus, notifyGreet, ...); the exit call (SettingPresenter) takes code 0 as success. */
    static Object push(StubRequest r, State s) {
        return answer(0, "ok", null);
    }

    /** Ad events and logs: kept in the state's request log. */
    static Object recorded(StubRequest r, State s) {
        return answer(1, "ok", null);
    }

    static Object online(StubRequest r, State s) {
        State.User u = s.user(r.path.substring("/m15/online/".length()));
        if (u == null) {
            return answer(0, "no such user", null);
        }
        u.online = r.params.get("state");
        return answer(1, "ok", null);
    }

    static Object gps(StubRequest r, State s) {
        State.User u = s.user(r.path.substring("/m15/gps/".length()));
        if (u == null) {
            return answer(0, "no such user", null);
        }
        u.longitude = r.params.get("longitude");
        u.latitude = r.params.get("latitude");
        return answer(1, "ok", null);
    }

    /** The pay page link of each asked type, on the host that was asked. */
    static Object h5Links(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return answer(0, "no such user", null);
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String type : String.valueOf(r.params.get("type")).split(",")) {
            String page = PAY_PAGES.get(type.trim());
            if (page != null) {
                Map<String, String> link = new LinkedHashMap<String, String>();
                link.put("type", type.trim());
                link.put("link", "https://" + r.host + "/love/v1" + page + "?uid=" + u.uid);
                list.add(link);
            }
        }
        return answer(1, "ok", list);
    }

    /**
     * status "0" call allowed, "1" the man's diamonds too few, "2" the man not VIP, "3" the woman's voice off.
     * A woman calling sends only femaleId; she pays nothing and her own switch was checked by the app.
     */
    static Object voiceData(StubRequest r, State s) {
        String maleId = r.params.get("maleId");
        State.User female = s.user(r.params.get("femaleId"));
        State.User male = s.user(maleId);
        if (female == null || male == null && maleId != null && !maleId.isEmpty()) {
            return answer(0, "no such user", null);
        }
        String status = "0";
        if (male != null) {
            if (!"0".equals(female.canVoice)) {
                status = "3";
            } else if (!"1".equals(male.vip)) {
                status = "2";
            } else if (male.diamonds < VOICE_CALL_DIAMONDS) {
                status = "1";
            }
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("status", status);
        return answer(1, "ok", data);
    }
}
