// Stand-in for the app maker's backend: the start-up endpoints (stored token check, H5 addresses, diamond prices,
// ad users' ids).
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StartHandlers {

    private StartHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/user/token", StartHandlers::token);
        routes.put("/love/v1/url/getAllTheUrls", StartHandlers::allUrls);
        routes.put("/love/v1/getDiamondList", StartHandlers::diamondList);
        routes.put("/love/v2/adv/advId", StartHandlers::advId);
    }

    /** Code 1 with the user's gender when the token is the one the user's last log-in gave. */
    static Object token(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null || u.token == null || !u.token.equals(r.params.get("token"))) {
            return Handlers.answer(0, "token expired", null);
        }
        return Handlers.answer(1, "ok", Collections.singletonMap("gender", Integer.parseInt(u.gender)));
    }

    /** The H5 pages, served by this stand-in's web host; the ads switch stays off. */
    static Object allUrls(StubRequest r, State s) {
        String base = "https://h5.third-host.example/" + r.params.get("channel") + "/";
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        String[][] pages = {{"H5_TELEPHONE_CHARGE_URL", "charge"}, {"ABOUT_US", "about"}, {"AGREEMENT", "agreement"},
                {"LITTER_HELPER", "helper"}, {"FEEDBACK", "feedback"}, {"FICTION", "fiction"}, {"SEE_YOU", "see-you"},
                {"GROUP_FUNCTION", "group"}};
        for (String[] p : pages) {
            d.put(p[0], base + p[1] + ".html");
        }
        d.put("ADV_ON_FF", "0");
        return Handlers.answer(0, "ok", d);
    }

    /** Diamonds that showing a QQ, a WeChat and a phone number cost, in that order. */
    static Object diamondList(StubRequest r, State s) {
        List<Object> d = new ArrayList<Object>();
        for (int n : new int[] {10, 20, 30}) {
            d.add(Collections.singletonMap("number", n));
        }
        return Handlers.answer(1, "ok", d);
    }

    /** The ids of the users that ads may show, comma-separated. */
    static Object advId(StubRequest r, State s) {
        StringBuilder uids = new StringBuilder();
        for (State.User u : s.users()) {
            uids.append(uids.length() == 0 ? "" : ",").append(u.uid);
        }
        return Handlers.answer(0, "ok", Collections.singletonMap("uids", uids.toString()));
    }
}
