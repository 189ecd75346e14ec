// Stand-in for the app maker's backend: the endpoints of the home and nearby lists, the nearby map, the search
// and other users' profiles, and what they keep: who greeted (liked) whom and who blocked whom.
package stubs.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PeopleHandlers {
    /** Users on one page of the nearby list and of the search results. */
    static final int PAGE = 10;
    /** Metres within which the map shows people. */
    static final int MAP_RADIUS = 50000;

    /** "uid>fid": uid greeted or liked fid; "uid#fid": uid blocked fid. */
    private static final Set<String> PAIRS = Collections.synchronizedSet(new HashSet<String>());

    private PeopleHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v2/user/Recommend", PeopleHandlers::recommend);
        // Likes and greetings are also kept by the routes registered before these (the recommendations').
        for (String path : new String[] {"/love/v1/user/islike", "/love/v1/lb/user/greet"}) {
            final StubServer.Route before = routes.get(path);
            routes.put(path, (r, s) -> {
                if (before != null) {
                    before.handle(r, s);
                }
                return greet(r, s);
            });
        }
        routes.put("/love/v2/user/lookNearby", PeopleHandlers::lookNearby);
        routes.put("/love/v2/user/searchUsers", PeopleHandlers::searchUsers);
        routes.put("/love/v2/getAreaByParent", PeopleHandlers::areas);
        routes.put("/love/v1/user/OrderPeopleInfo", PeopleHandlers::profile);
        routes.put("/love/v1/user/getUserDiamond", PeopleHandlers::diamonds);
        routes.put("/love/v2/user/sellDiamond", PeopleHandlers::sellDiamonds);
        // /location/{uid}/... is shared: other paths below it go to the route registered before this one.
        final StubServer.Route other = routes.get("/location/");
        routes.put("/location/", (r, s) -> r.path.endsWith("/nearby-people") ? nearbyPeople(r, s)
                : other != null ? other.handle(r, s) : Handlers.answer(0, "not found", null));
    }

    /** Whether uid greeted or liked fid. */
    public static boolean greeted(String uid, String fid) {
        return PAIRS.contains(uid + ">" + fid);
    }

    /** Whether uid blocked fid. */
    public static boolean blocked(String uid, String fid) {
        return PAIRS.contains(uid + "#" + fid);
    }

    /** Every other user, those of the other gender first. */
    static Object recommend(StubRequest r, State s) {
        State.User me = s.user(r.params.get("uid"));
        if (me == null) {
            return Handlers.answer(0, "no such user", null);
        }
        List<Object> list = new ArrayList<Object>();
        for (boolean sameGender : new boolean[] {false, true}) {
            for (State.User u : s.users()) {
                if (u != me && u.gender.equals(me.gender) == sameGender) {
                    list.add(card(u, me, "lovetype"));
                }
            }
        }
        return Handlers.answer(1, "ok", list);
    }

    /** islike (fid) and greet (fid, or ids joined by ","): type "1" greets, "2" blocks. */
    static Object greet(StubRequest r, State s) {
        String uid = r.params.get("uid");
        String fids = r.params.get("fid");
        if (s.user(uid) == null || fids == null || fids.isEmpty()) {
            return Handlers.answer(0, "no such user", null);
        }
        for (String fid : fids.split(",")) {
            if (s.user(fid) == null) {
                return Handlers.answer(0, "no such user", null);
            }
            PAIRS.add(uid + ("2".equals(r.params.get("type")) ? "#" : ">") + fid);
        }
        return Handlers.answer(1, "ok", null);
    }

    /** Users of the other gender, nearest to the asker's last reported position first, a page at a time. */
    static Object lookNearby(StubRequest r, State s) {
        State.User me = s.user(r.params.get("uid"));
        if (me == null) {
            return Handlers.answer(0, "no such user", null);
        }
        List<State.User> near = byDistance(s, me, me.latitude, me.longitude, false);
        int from = Integer.parseInt(r.params.get("pageNum")) * PAGE;
        List<Object> list = new ArrayList<Object>();
        for (State.User u : near.subList(Math.min(from, near.size()), Math.min(from + PAGE, near.size()))) {
            Map<String, Object> m = card(u, me, "lovetype");
            double d = distance(me.latitude, me.longitude, u.latitude, u.longitude);
            m.put("distance", d < 0 ? "" : d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000));
            m.put("canVidio", "0".equals(u.canVoice) ? "1" : "0");
            m.put("voice", "" + Handlers.VOICE_CALL_DIAMONDS);
            m.put("vidio", "" + Handlers.VOICE_CALL_DIAMONDS);
            list.add(m);
        }
        return Handlers.answer(1, "ok", list);
    }

    /** Users of the other gender reported within MAP_RADIUS of the given point, nearest first; code 0. */
    static Object nearbyPeople(StubRequest r, State s) {
        String path = r.path.substring("/location/".length());
        State.User me = s.user(path.substring(0, path.indexOf('/')));
        if (me == null) {
            return Handlers.answer(1, "no such user", null);
        }
        String lat = r.params.get("latitude");
        String lon = r.params.get("longitude");
        List<Object> list = new ArrayList<Object>();
        for (State.User u : byDistance(s, me, lat, lon, true)) {
            if (distance(lat, lon, u.latitude, u.longitude) > MAP_RADIUS) {
                break;
            }
            Map<String, Object> m = card(u, me, "lovetype");
            m.put("latitude", u.latitude);
            m.put("longitude", u.longitude);
            m.put("distance", (int) distance(lat, lon, u.latitude, u.longitude));
            list.add(m);
        }
        return Handlers.answer(0, "ok", list);
    }

    /**
     * Users of the other gender than the asker's (the gender sent) whose nickname holds nickName, whose city is
     * address, and whose age and height are in the ranges; each criterion applies when sent. No user at all: code 0.
     */
    static Object searchUsers(StubRequest r, State s) {
        State.User me = s.user(r.params.get("uid"));
        if (me == null) {
            return Handlers.answer(0, "no such user", null);
        }
        Map<String, String> p = r.params;
        List<State.User> found = new ArrayList<State.User>();
        for (State.User u : s.users()) {
            if (u != me && !u.gender.equals(p.get("gender")) && u.nickname.contains(p.get("nickName"))
                    && (p.get("address").isEmpty() || u.city.equals(p.get("address")))
                    && in(u.age, p.get("startAge"), p.get("endAge")) && in(u.height, p.get("startHight"), p.get("endHight"))) {
                found.add(u);
            }
        }
        if (found.isEmpty()) {
            return Handlers.answer(0, "没有找到符合条件的用户", null);
        }
        int from = Integer.parseInt(p.get("pageNum")) * PAGE;
        List<Object> list = new ArrayList<Object>();
        for (State.User u : found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))) {
            list.add(card(u, me, "loveType"));
        }
        return Handlers.answer(1, "ok", list);
    }

    /** The cities the users live in, each an area of its own with itself as its one city, as JSON text. */
    static Object areas(StubRequest r, State s) {
        if (s.user(r.params.get("uid")) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        Map<String, Object> areas = new LinkedHashMap<String, Object>();
        for (State.User u : s.users()) {
            Map<String, Object> city = new LinkedHashMap<String, Object>();
            city.put("name", u.city);
            Map<String, Object> area = new LinkedHashMap<String, Object>();
            area.put("name", u.city);
            area.put("city", Collections.singletonList(city));
            areas.put(u.city, area);
        }
        return Handlers.answer(1, "ok", new Gson().toJson(areas.values()));
    }

    /** The profile of fid as uid sees it. */
    static Object profile(StubRequest r, State s) {
        State.User me = s.user(r.params.get("uid"));
        State.User u = s.user(r.params.get("fid"));
        if (me == null || u == null) {
            return Handlers.answer(0, "no such user", null);
        }
        return Handlers.answer(1, "ok", details(u, me));
    }

    /** The balance alone, as a bare number. */
    static Object diamonds(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        return u == null ? Handlers.answer(0, "no such user", null) : u.diamonds;
    }

    /** Spends count diamonds of uid (on a contact: type phone, wx or qq). */
    static Object sellDiamonds(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        int count = Integer.parseInt(r.params.get("count"));
        if (u == null || count > u.diamonds) {
            return Handlers.answer(0, u == null ? "no such user" : "钻石不足", null);
        }
        u.diamonds -= count;
        return Handlers.answer(1, "ok", u.diamonds);
    }

    private static Map<String, Object> card(State.User u, State.User me, String loveKey) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uid", Integer.parseInt(u.uid));
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("age", u.age);
        m.put("height", u.height + "cm");
        m.put(loveKey, greeted(me.uid, u.uid) ? 1 : 0);
        return m;
    }

    private static Map<String, Object> details(State.User u, State.User me) {
        Map<String, Object> m = card(u, me, "lovetype");
        m.put("gender", Integer.parseInt(u.gender));
        m.put("address", u.city);
        m.put("avatars", String.join(",", MineHandlers.profile(u.uid).avatars));
        m.put("onLine", "1".equals(u.online) ? "1" : "0");
        m.put("phone", u.mobile);
        m.put("voice", "" + Handlers.VOICE_CALL_DIAMONDS);
        m.put("vidio", "" + Handlers.VOICE_CALL_DIAMONDS);
        return m;
    }

    /** Users of the other gender than me, by distance from the point; those with no position last, or left out. */
    private static List<State.User> byDistance(State s, final State.User me, final String lat, final String lon,
                                               boolean placedOnly) {
        List<State.User> list = new ArrayList<State.User>();
        for (State.User u : s.users()) {
            if (!u.gender.equals(me.gender) && (!placedOnly || u.latitude != null)) {
                list.add(u);
            }
        }
        list.sort((a, b) -> Double.compare(rank(distance(lat, lon, a.latitude, a.longitude)),
                rank(distance(lat, lon, b.latitude, b.longitude))));
        return list;
    }

    private static double rank(double distance) {
        return distance < 0 ? Double.MAX_VALUE : distance;
    }

    /** Metres between two points (haversine), or -1 when either is unknown. */
    private static double distance(String lat1, String lon1, String lat2, String lon2) {
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) {
            return -1;
        }
        double p1 = Math.toRadians(Double.parseDouble(lat1));
        double p2 = Math.toRadians(Double.parseDouble(lat2));
        double dp = p2 - p1;
        double dl = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static boolean in(int value, String from, String to) {
        return (from.isEmpty() || value >= Integer.parseInt(from)) && (to.isEmpty() || value <= Integer.parseInt(to));
    }
}
