// Stand-in for the app maker's backend: the signed-in user's own profile, photos, private contents
// (photos, video, voice), verification and phone binding. Uploaded files are kept here and
// served from /files/<name>; what a reviewer would do is review(uid); the SMS gateway is a plain
// stand-in: the code "sent" to a number is kept here, where a test reads it (sentCode). Handlers run under
// the state's lock, and so do the methods tests call.
package stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MineHandlers {
    private static final Map<String, Profile> PROFILES = new HashMap<String, Profile>();
    private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
    /** Constants the app asks by name (/redirect/getConstant). */
    private static final Map<String, String> CONSTANTS = new HashMap<String, String>();
    private static int lastId;

    static {
        CONSTANTS.put("ossUrl", "https://h5.third-host.example/litterHelper.html");
    }

    /** A user's fields that only this area keeps; statuses as the app reads them. */
    public static final class Profile {
        public String sign = "", income = "", marry = "", education = "", job = "", birth = "", weight = "", figure = "",
                wechat = "", qq = "", phone = "", checkAvatar = "", video = "", groupFunction = "1";
        public final List<String> avatars = new ArrayList<String>(), checkAvatars = new ArrayList<String>();
        /** 2 not sent, 0 in review, 1 passed. */
        public int videoStatus = 2;
        public final List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
    }

    private MineHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/user/userInfo", MineHandlers::userInfo);
        routes.put("/love/v2/user/userInfo", MineHandlers::userInfo);
        routes.put("/love/v2/user/updImg", MineHandlers::uploadPhoto);
        routes.put("/love/v2/user/updImgs", MineHandlers::uploadPhoto);
        routes.put("/love/v1/user/delImg", MineHandlers::deletePhotos);
        routes.put("/love/redirect/getConstant", (r, s) -> constant(r.params.get("escapeName")));
        routes.put("/love/v1/user/groupFunctionIsOpen", MineHandlers::groupFunction);
        routes.put("/love/v1/user/updatePersonalData", MineHandlers::updatePersonalData);
        routes.put("/love/v2/user/updatePersonalData", MineHandlers::updatePersonalData);
        routes.put("/v1/getMassContent", MineHandlers::contents);
        routes.put("/v1/updMassContent", MineHandlers::updateContent);
        routes.put("/v1/user/updVideo", MineHandlers::uploadVideo);
        routes.put("/love/v1/user/buildMobile", MineHandlers::bindMobile);
        routes.put("/files/", (r, s) -> file(r.path, s));
    }

    public static Profile profile(String uid) {
        Profile p = PROFILES.get(uid);
        if (p == null) {
            p = new Profile();
            PROFILES.put(uid, p);
        }
        return p;
    }

    /** What the reviewer would do: pending photos, avatar, video and contents pass. */
    public static void review(State s, String uid) {
        synchronized (s) {
            Profile p = profile(uid);
            p.avatars.addAll(p.checkAvatars);
            p.checkAvatars.clear();
            if (!p.checkAvatar.isEmpty()) {
                s.user(uid).avatar = p.checkAvatar;
                p.checkAvatar = "";
            }
            p.videoStatus = p.videoStatus == 0 ? 1 : p.videoStatus;
            for (Map<String, Object> c : p.contents) {
                c.put("status", 1);
            }
        }
    }

    /** The file of a URL this server answered; an avatar of users.json a user still has is stubs/avatar.jpg. */
    static Object file(String url, State s) {
        byte[] f = FILES.get(url.substring(url.lastIndexOf('/') + 1));
        // A users.json avatar that no upload stored gets the one shared file stubs/avatar.jpg, so
        // every such user shows the same picture, whereas the backend would return each user's own
        // photo.
        if (f == null && url.startsWith("/files/avatar/") && s.users().stream().anyMatch(u -> String.valueOf(u.avatar).endsWith(url))) {
            try {
                f = Files.readAllBytes(Paths.get("stubs/avatar.jpg"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return f != null ? f : Handlers.answer(0, "not found", null);
    }

    private static String store(StubRequest r, String name) {
        String file = (++lastId) + "-" + name;
        FILES.put(file, r.files.values().iterator().next());
        return "https://" + r.host + "/files/" + file;
    }

    /** The user whose uid and token the request carries, or null. */
    private static State.User signedIn(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        return u != null && u.token.equals(r.params.get("token")) ? u : null;
    }

    static Object userInfo(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(0, "用户不存在", null);
        }
        Profile p = profile(u.uid);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("uid", Integer.parseInt(u.uid));
        d.put("nickname", u.nickname);
        d.put("gender", Integer.parseInt(u.gender));
        d.put("age", u.age);
        d.put("height", u.height + "");
        d.put("address", u.city);
        d.put("avatar", u.avatar);
        d.put("avatars", String.join(",", p.avatars));
        d.put("checkAvatar", p.checkAvatar);
        d.put("checkAvatars", String.join(",", p.checkAvatars));
        d.put("mobilestatus", p.phone.isEmpty() ? 2 : 1);
        d.put("vediostatus", p.videoStatus);
        d.put("vidio", p.video);
        d.put("vipstatus", "1".equals(u.vip) ? 1 : 2);
        d.put("canVoice", u.canVoice);
        d.put("diamond", u.diamonds + "");
        d.put("havePay", "2");
        d.put("msgstatus", "2");
        for (String k : new String[] {"sign", "income", "marry", "education", "job", "birth", "weight", "figure", "wechat", "qq", "phone"}) {
            d.put(k, field(p, k));
        }
        for (String k : new String[] {"cardstatus", "voice", "vip_expiration", "msg_expiration"}) {
            d.put(k, "");
        }
        return Handlers.answer(1, "ok", d);
    }

    private static String field(Profile p, String name) {
        try {
            return (String) Profile.class.getField(name).get(p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** updImg: the new avatar waits for review; updImgs: one more album photo waits for review (15 at most). */
    static Object uploadPhoto(StubRequest r, State s) {
        State.User u = signedIn(r, s);
        if (u == null || r.files.isEmpty()) {
            return Handlers.answer(0, "上传失败，请重新登录", null);
        }
        Profile p = profile(u.uid);
        if (r.path.endsWith("updImg")) {
            p.checkAvatar = store(r, "avatar.jpg");
            return Handlers.answer(1, "头像已上传，等待审核", null);
        }
        if (p.avatars.size() + p.checkAvatars.size() >= 15) {
            return Handlers.answer(0, "最多只能上传15张照片", null);
        }
        p.checkAvatars.add(store(r, "photo.jpg"));
        return Handlers.answer(1, "照片已上传，等待审核", null);
    }

    /** imgs: the approved photos to keep; the others are deleted. */
    static Object deletePhotos(StubRequest r, State s) {
        State.User u = s.user(r.params.get("id"));
        if (u == null) {
            return Handlers.answer(0, "用户不存在", null);
        }
        List<String> keep = java.util.Arrays.asList(String.valueOf(r.params.get("imgs")).split(","));
        profile(u.uid).avatars.retainAll(keep);
        return Handlers.answer(1, "ok", null);
    }

    static Object constant(String name) {
        Map<String, Object> m = Handlers.answer(CONSTANTS.containsKey(name) ? 1 : 0, "ok", null);
        m.put("content", CONSTANTS.get(name));
        return m;
    }

    /** An empty status asks for the switch ("0" on, "1" off), another one sets it. */
    static Object groupFunction(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(2, "用户不存在", null);
        }
        Profile p = profile(u.uid);
        String status = r.params.get("status");
        if (status != null && !status.isEmpty()) {
            p.groupFunction = status;
        }
        return Handlers.answer(1, "ok", p.groupFunction);
    }

    /** v1 (complete profile) and v2 (edit profile, with the signature text in "sign"). */
    static Object updatePersonalData(StubRequest r, State s) {
        State.User u = signedIn(r, s);
        if (u == null) {
            return Handlers.answer(2, "登录已失效，请重新登录", null);
        }
        String nickname = r.params.get("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return Handlers.answer(2, "昵称不能为空", null);
        }
        u.nickname = nickname;
        u.age = number(r.params.get("age"), u.age);
        u.height = number(r.params.get("height"), u.height);
        Profile p = profile(u.uid);
        p.income = r.params.get("income");
        p.marry = r.params.get("marry");
        p.education = r.params.get("education");
        p.job = r.params.get("job");
        p.birth = r.params.get("birth");
        p.weight = r.params.get("weight");
        p.figure = r.params.get("figure");
        p.wechat = r.params.get("wechat");
        p.qq = r.params.get("qq");
        if (r.path.startsWith("/love/v2")) {
            p.sign = r.params.get("sign");
        }
        return Handlers.answer(1, "资料已保存", null);
    }

    private static int number(String text, int old) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        return digits.isEmpty() ? old : Integer.parseInt(digits);
    }

    /** The user's private contents; a video (type 3) and a voice (type 4) slot exist from the first ask. */
    static Object contents(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(0, "用户不存在", null);
        }
        Profile p = profile(u.uid);
        if (p.contents.isEmpty()) {
            content(p, 3);
            content(p, 4);
        }
        return Handlers.answer(1, "ok", p.contents);
    }

    private static Map<String, Object> content(Profile p, int type) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("id", ++lastId);
        c.put("type", type);
        c.put("content", "");
        c.put("status", 0);
        p.contents.add(c);
        return c;
    }

    /** isDefault "1" clears content id; else the file becomes content id of uid (a new one for an unknown id). */
    static Object updateContent(StubRequest r, State s) {
        if ("1".equals(r.params.get("isDefault"))) {
            for (Profile p : PROFILES.values()) {
                for (Map<String, Object> c : p.contents) {
                    if (String.valueOf(c.get("id")).equals(r.params.get("id"))) {
                        c.put("content", "");
                        return Handlers.answer(1, "ok", 1);
                    }
                }
            }
            return Handlers.answer(1, "没有这条内容", 0);
        }
        State.User u = s.user(r.params.get("uid"));
        if (u == null || r.files.isEmpty()) {
            return Handlers.answer(0, "上传失败", 0);
        }
        Profile p = profile(u.uid);
        Map<String, Object> target = null;
        for (Map<String, Object> c : p.contents) {
            if (String.valueOf(c.get("id")).equals(r.params.get("id"))) {
                target = c;
            }
        }
        if (target == null) {
            target = content(p, number(r.params.get("type"), 2));
        }
        target.put("content", store(r, "content-" + target.get("type")));
        target.put("status", number(r.params.get("status"), 0));
        return Handlers.answer(1, "ok", 1);
    }

    static Object uploadVideo(StubRequest r, State s) {
        State.User u = signedIn(r, s);
        if (u == null || r.files.isEmpty()) {
            return Handlers.answer(2, "上传失败，请重新登录", null);
        }
        Profile p = profile(u.uid);
        p.video = store(r, "video.mp4");
        p.videoStatus = 0;
        return Handlers.answer(1, "视频已提交，请等待审核", null);
    }

    static Object bindMobile(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        String mobile = r.params.get("mobile");
        String code = r.params.get("code");
        // The code is the one /love/v1/user/GetValidationCode sent (AccountHandlers).
        if (u == null || code == null || !AccountHandlers.useCode(mobile, code.trim())) {
            return Handlers.answer(2, "验证码错误", null);
        }
        u.mobile = mobile;
        profile(u.uid).phone = mobile;
        return Handlers.answer(1, "绑定成功", null);
    }
}
