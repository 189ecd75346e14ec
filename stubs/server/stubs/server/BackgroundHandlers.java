// Stand-in for the app maker's backend: the release check, push client ids, the ads with the Lua script that
// picks them, the sensitive-word list, and the files these name (served under /download/).
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackgroundHandlers {

    /** An ad: the fields the app reads, and where the script shows it (page id, a gender or any, once per run). */
    public static final class Ad {
        final long id;
        final int materialType = 1, showTime = 3, jumpType;
        final String content, jumpUrl, position;
        final int page;
        final Integer gender;
        final boolean once;

        Ad(long id, int page, String position, Integer gender, boolean once, int jumpType) {
            this.id = id;
            this.page = page;
            this.position = position;
            this.gender = gender;
            this.once = once;
            this.jumpType = jumpType;
            content = "https://img.app.example/ad/" + id + ".jpg";
            jumpUrl = jumpType == 1 ? "https://advert.host.example/download/ad-" + id + ".apk"
                    : "https://h5.third-host.example/ad/" + id;
        }
    }

    private static final List<Ad> ADS = new ArrayList<Ad>();
    private static final Map<String, String> CLIENT_IDS = new HashMap<String, String>();
    private static String release = "1.0";
    private static boolean forced;
    private static String wordsVersion = "2";
    private static final String WORDS = "约炮\n裸聊\n代开发票\n";

    static {
        ADS.add(new Ad(101, 0, "open", null, false, 1));
        ADS.add(new Ad(102, 1, "upBanner", null, false, 2));
        ADS.add(new Ad(103, 1, "info", null, false, 1));
        ADS.add(new Ad(104, 1, "fw", 1, false, 2));
        ADS.add(new Ad(105, 2, "pop", null, true, 1));
        ADS.add(new Ad(106, 2, "downBanner", 2, false, 2));
        ADS.add(new Ad(107, 3, "downBanner", null, false, 1));
        ADS.add(new Ad(108, 3, "fw", null, false, 2));
        ADS.add(new Ad(109, 3, "pop", null, true, 2));
        ADS.add(new Ad(110, 5, "info", null, false, 2));
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/lb/version", BackgroundHandlers::version);
        routes.put("/love/v1/getui", BackgroundHandlers::getui);
        routes.put("/ad/getOpenAdAndLua", BackgroundHandlers::ads);
        routes.put("/v1/user/getSensitiveWord", BackgroundHandlers::sensitiveWord);
        routes.put("/download/", BackgroundHandlers::download);
    }

    /** Publishes a release: apps of another version are offered it (code 2, or 3 if forced). */
    public static synchronized void release(String version, boolean isForced) {
        release = version;
        forced = isForced;
    }

    public static synchronized String clientId(String uid) {
        return CLIENT_IDS.get(uid);
    }

    /** Code 1 for an app of the release's version (the header every request carries), else the release's file. */
    static synchronized Object version(StubRequest r, State s) {
        if (release.equals(r.headers.getFirst("version"))) {
            return Handlers.answer(1, "已是最新版本", null);
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("downurl", "https://" + r.host + "/download/app-" + release + ".apk");
        return Handlers.answer(forced ? 3 : 2, "有新版本", data);
    }

    static synchronized Object getui(StubRequest r, State s) {
        if (s.user(r.params.get("uid")) == null) {
            return Handlers.answer(0, "no such user", null);
        }
        CLIENT_IDS.put(r.params.get("uid"), r.params.get("clientid"));
        return Handlers.answer(1, "ok", null);
    }

    /** The ads, the script that picks a page's ads, and the asking user's conditions. */
    static synchronized Object ads(StubRequest r, State s) {
        StringBuilder script = new StringBuilder("local ads, c = ...\nlocal rules = {\n");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Ad ad : ADS) {
            script.append(String.format("[\"%d\"] = {page = %d, gender = %s, once = %b},\n", ad.id, ad.page, ad.gender == null ? "nil" : ad.gender, ad.once));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", ad.id);
            m.put("materialType", ad.materialType);
            m.put("content", ad.content);
            m.put("showTime", ad.showTime);
            m.put("jumpType", ad.jumpType);
            m.put("jumpUrl", ad.jumpUrl);
            m.put("position", ad.position);
            list.add(m);
        }
        script.append("}\nlocal out = {}\nfor i = 1, #ads do\n"
                + "  local rule = rules[tostring(ads[i]:getId())]\n"
                + "  if rule and rule.page == c:getPageId() and (rule.gender == nil or rule.gender == c:getGender())\n"
                + "      and (not rule.once or c:getIntoNum() == 1) then out[#out + 1] = ads[i] end\n"
                + "end\nreturn out\n");
        Map<String, Object> condition = new LinkedHashMap<String, Object>();
        State.User u = s.user(r.params.get("userId"));
        if (u != null) {
            condition.put("userId", u.uid);
            condition.put("gender", Integer.valueOf(u.gender));
            condition.put("diamond", String.valueOf(u.diamonds));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("condition", condition);
        data.put("script", script.toString());
        data.put("adList", list);
        return Handlers.answer(1, "ok", data);
    }

    /** notnew 1 with the list's address when the app's word list is not the current one. */
    static synchronized Object sensitiveWord(StubRequest r, State s) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("notnew", wordsVersion.equals(r.params.get("wordVersion")) ? 0 : 1);
        data.put("url", "/download/words-" + wordsVersion + ".txt");
        data.put("version", wordsVersion);
        return Handlers.answer(1, "ok", data);
    }

    /** The release's APK, a download ad's APK or the word list; anything else fails (HTTP 500). */
    static synchronized Object download(StubRequest r, State s) {
        String name = r.path.substring("/download/".length());
        String body = null;
        if (name.equals("app-" + release + ".apk")) {
            body = "release " + release;
        } else if (name.equals("words-" + wordsVersion + ".txt")) {
            return WORDS.getBytes(StandardCharsets.UTF_8);
        }
        for (Ad ad : ADS) {
            if (ad.jumpType == 1 && name.equals("ad-" + ad.id + ".apk")) {
                body = "ad " + ad.id;
            }
        }
        if (body == null) {
            throw new IllegalArgumentException("no file " + name);
        }
        // The file is the body line repeated until it reaches at least 20000 characters, so a
        // release or ad download here is plain text rather than the APK archive that the backend
        // would serve for the app to install.
        StringBuilder apk = new StringBuilder();
        while (apk.length() < 20000) {
            apk.append(body).append('\n');
        }
        return apk.toString().getBytes(StandardCharsets.UTF_8);
    }
}
