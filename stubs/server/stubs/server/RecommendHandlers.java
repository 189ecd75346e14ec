// Stand-in for the app maker's backend, the part a new user meets after signing up: the recommended action,
// the questions women ask, recommended women, likes, greetings and the picks sent on. A man goes through the
// actions in order: questions (1), women in pairs (3), one-click greeting (2), new-user benefits (4), then none (0).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecommendHandlers {
    /** What the first women ask: the problem and its choices; a question's recordid is its index + 1. */
    private static final String[][] QUESTIONS = {
            {"周末你更喜欢怎么过？", "宅在家里|出去逛街|和朋友聚会"},
            {"你理想中的约会地点是？", "电影院|咖啡馆|公园"},
            {"你会主动联系喜欢的人吗？", "会|不会|看情况"}};
    private static final int[] ACTIONS = {1, 3, 2, 4};

    /** Users marked by a user, by "kind:uid"; kinds "like", "greet", "block" and "pick". */
    private static final Map<String, Set<String>> MARKS = new HashMap<String, Set<String>>();
    private static final Map<String, Map<String, String>> ANSWERS = new HashMap<String, Map<String, String>>();
    /** Index in ACTIONS of each man's next action. */
    private static final Map<String, Integer> STEPS = new HashMap<String, Integer>();

    private RecommendHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/recommend/recommend-action", RecommendHandlers::recommendAction);
        routes.put("/recommend/default", (r, s) -> advance(r, ACTIONS.length, ACTIONS));
        routes.put("/recommend/welfare-windows", (r, s) -> advance(r, -1, 4));
        routes.put("/push/API/recommend", (r, s) -> mark(r, s, "pick", r.params.get("girls"), 0, 1, 3));
        routes.put("/recommend/on-click-greeting", (r, s) -> mark(r, s, "greet", r.params.get("girls"), 0, 2));
        routes.put("/love/v4/user/saveUserByLogin", (r, s) -> mark(r, s, "like", r.params.get("fid"), 0));
        routes.put("/love/v1/user/islike", (r, s) -> mark(r, s, "like", r.params.get("fid"), 1));
        routes.put("/love/v1/lb/user/greet",
                (r, s) -> mark(r, s, "1".equals(r.params.get("type")) ? "greet" : "block", r.params.get("fid"), 1));
        routes.put("/love/v4/user/getUserByfirstLogin", RecommendHandlers::questions);
        routes.put("/love/v4/user/AcceptTheAnswer", RecommendHandlers::answer);
        routes.put("/love/v4/user/getUserBySecondLogin", (r, s) -> Handlers.answer(0, "ok", others(s, r)));
        routes.put("/love/v4/user/getUserByVipOpen", (r, s) -> s.user(r.params.get("uid")) != null
                && "1".equals(s.user(r.params.get("uid")).vip)
                ? Handlers.answer(0, "ok", others(s, r)) : Handlers.answer(1, "开通VIP后才能使用", null));
        routes.put("/love/v1/lb/user/getOneKeyGreet", (r, s) -> Handlers.answer(1, "ok", others(s, r)));
    }

    /** The users uid marked with kind, oldest first. */
    public static synchronized List<String> marked(String uid, String kind) {
        Set<String> set = MARKS.get(kind + ":" + uid);
        return set == null ? new ArrayList<String>() : new ArrayList<String>(set);
    }

    /** The answers uid gave, by recordid. */
    public static synchronized Map<String, String> answers(String uid) {
        Map<String, String> m = ANSWERS.get(uid);
        return m == null ? new HashMap<String, String>() : new HashMap<String, String>(m);
    }

    /** Makes action (1, 3, 2 or 4; 0 none) the man's next one. */
    public static synchronized void setAction(String uid, int action) {
        int i = 0;
        while (i < ACTIONS.length && ACTIONS[i] != action) {
            i++;
        }
        STEPS.put(uid, i);
    }

    private static synchronized int action(String uid) {
        Integer i = STEPS.get(uid);
        return i == null ? ACTIONS[0] : i < ACTIONS.length ? ACTIONS[i] : 0;
    }

    /** The answer's extra is the JSON list the action's screen shows; navigation 2 (nearby) once located. */
    static Object recommendAction(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(1, "no such user", null);
        }
        int action = "1".equals(u.gender) ? action(u.uid) : 0;
        List<Map<String, Object>> extra = new ArrayList<Map<String, Object>>();
        if (action == 1) {
            List<State.User> women = others(s, u, false);
            for (int i = 0; i < QUESTIONS.length && i < women.size(); i++) {
                Map<String, Object> q = person(women.get(i));
                q.put("question_id", i + 1);
                q.put("question", QUESTIONS[i][0]);
                q.put("answer", QUESTIONS[i][1]);
                extra.add(q);
            }
        } else if (action == 2 || action == 3) {
            for (State.User w : others(s, u, true)) {
                extra.add(person(w));
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("recommend", action);
        data.put("extra", new Gson().toJson(extra));
        data.put("navigation", u.longitude == null ? 1 : 2);
        return Handlers.answer(0, "ok", data);
    }

    /** The women of getUserByfirstLogin, each with her question. */
    static Object questions(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(1, "no such user", null);
        }
        List<State.User> women = others(s, u, false);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < QUESTIONS.length && i < women.size(); i++) {
            Map<String, Object> q = new LinkedHashMap<String, Object>();
            q.put("recordid", i + 1);
            q.put("problem", QUESTIONS[i][0]);
            q.put("answer", QUESTIONS[i][1]);
            Map<String, Object> p = person(women.get(i));
            p.put("question", q);
            list.add(p);
        }
        return Handlers.answer(0, "ok", list);
    }

    static synchronized Object answer(StubRequest r, State s) {
        String record = r.params.get("recordid");
        if (s.user(r.params.get("uid")) == null || !String.valueOf(record).matches("[1-" + QUESTIONS.length + "]")) {
            return Handlers.answer(1, "no such question", null);
        }
        Map<String, String> m = ANSWERS.get(r.params.get("uid"));
        if (m == null) {
            ANSWERS.put(r.params.get("uid"), m = new HashMap<String, String>());
        }
        m.put(record, r.params.get("answer"));
        return Handlers.answer(0, "ok", null);
    }

    /**
     * Marks each id of ids (a comma list or a JSON array) for the user; ok is the code of success, the other
     * code answers an unknown user. The man's next action advances if it is one of actions.
     */
    private static synchronized Object mark(StubRequest r, State s, String kind, String ids, int ok, int... actions) {
        String uid = r.params.get("uid");
        if (s.user(uid) == null || ids == null) {
            return Handlers.answer(1 - ok, "no such user", null);
        }
        Set<String> set = MARKS.get(kind + ":" + uid);
        if (set == null) {
            MARKS.put(kind + ":" + uid, set = new LinkedHashSet<String>());
        }
        if (ids.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(ids).getAsJsonArray()) {
                set.add(e.getAsString().trim());
            }
        } else {
            for (String id : ids.split(",")) {
                set.add(id.trim());
            }
        }
        advance(r, -1, actions);
        return Handlers.answer(ok, "ok", null);
    }

    /** Moves the man past his next action if it is one of actions (to step when step is not -1). */
    private static synchronized Object advance(StubRequest r, int step, int... actions) {
        String uid = r.params.get("uid");
        int now = action(uid);
        for (int a : actions) {
            if (a == now) {
                Integer i = STEPS.get(uid);
                STEPS.put(uid, step >= 0 ? step : (i == null ? 0 : i) + 1);
                break;
            }
        }
        return Handlers.answer(0, "ok", null);
    }

    /** The users of the other gender than the asking user's, in seed order. */
    private static List<Map<String, Object>> others(State s, StubRequest r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        State.User u = s.user(r.params.get("uid"));
        for (State.User w : u == null ? new ArrayList<State.User>() : others(s, u, true)) {
            list.add(person(w));
        }
        return list;
    }

    /** The users of the other gender, without those u liked or greeted when fresh is set. */
    private static synchronized List<State.User> others(State s, State.User u, boolean fresh) {
        List<State.User> list = new ArrayList<State.User>();
        for (State.User w : s.users()) {
            if (!w.gender.equals(u.gender) && !(fresh && (marked(u.uid, "like").contains(w.uid)
                    || marked(u.uid, "greet").contains(w.uid)))) {
                list.add(w);
            }
        }
        return list;
    }

    private static Map<String, Object> person(State.User w) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("uid", Integer.parseInt(w.uid));
        p.put("avatar", w.avatar);
        p.put("nickname", w.nickname);
        p.put("age", w.age);
        return p;
    }
}
