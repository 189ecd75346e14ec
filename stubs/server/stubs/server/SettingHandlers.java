// Stand-in for the app maker's backend: settings switches, password change, customer services, feedback,
// the mass-message page and roaming places. Place names come from the app's district.data.
package stubs.server;

import cn.com.obtarix.ldgj.protocol.DistrictProtocol;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SettingHandlers {
    /** A saved roaming place of a user; at most one of a user's places is current. */
    public static final class Place {
        public long roaming_id;
        public boolean current;
        public String address, province_name, city_name, province_code, city_code, region_code, longitude, latitude;
    }

    /** Customer services the about page lists, as the server is set up. */
    private static final List<String> SERVICE_PHONES = Arrays.asList("400-800-1234", "400-800-5678");
    private static final List<String> SERVICE_QQS = Arrays.asList("800012345");

    /** uid -> {online, offline} group-grab switches (1 on, 0 off) */
    private static final Map<String, int[]> SEND_STATUS = new HashMap<String, int[]>();
    /** uid -> how many times the mass-message page changed its batch of users */
    private static final Map<String, Integer> BATCHES = new HashMap<String, Integer>();
    private static final Map<String, List<String>> OPINIONS = new HashMap<String, List<String>>();
    private static final Map<String, List<Place>> PLACES = new HashMap<String, List<Place>>();
    private static long lastPlaceId;
    private static DistrictProtocol.DistrictMapping districts;

    private SettingHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/getSendStatus", SettingHandlers::sendStatus);
        routes.put("/love/v1/updSendStatus", SettingHandlers::sendStatus);
        routes.put("/love/v2/voicecall/updateUserInfoByVoice", SettingHandlers::voice);
        routes.put("/love/v1/user/updatePassword", SettingHandlers::updatePassword);
        routes.put("/love/about/customer-services", SettingHandlers::customerServices);
        routes.put("/v1/user/insertOpinion", SettingHandlers::insertOpinion);
        routes.put("/love/v1/user/changegroupFunction", SettingHandlers::changeGroup);
        routes.put("/location/", SettingHandlers::roaming);
    }

    /** The feedback texts the user sent, oldest first. */
    public static synchronized List<String> opinions(String uid) {
        List<String> list = OPINIONS.get(uid);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** The user's roaming places (the list the server keeps). */
    public static synchronized List<Place> places(String uid) {
        List<Place> list = PLACES.get(uid);
        if (list == null) {
            PLACES.put(uid, list = new ArrayList<Place>());
        }
        return list;
    }

    /** Saves a place for the user, not current; null if district.data does not know its province. */
    public static synchronized Place addPlace(String uid, String provinceCode, String cityCode, String regionCode,
                                              String address, String longitude, String latitude) {
        DistrictProtocol.District province = district(provinceCode, 0);
        DistrictProtocol.District city = district(cityCode, 1);
        if (province == null) {
            return null;
        }
        Place p = new Place();
        p.roaming_id = ++lastPlaceId;
        p.address = address;
        p.province_name = province.getName();
        p.city_name = city == null ? province.getName() : city.getName();
        p.province_code = provinceCode;
        p.city_code = cityCode;
        p.region_code = regionCode;
        p.longitude = longitude;
        p.latitude = latitude;
        places(uid).add(p);
        return p;
    }

    /** level 0 province, 1 city */
    private static DistrictProtocol.District district(String code, int level) {
        try {
            if (districts == null) {
                districts = DistrictProtocol.DistrictMapping.parseFrom(Files.readAllBytes(Paths.get("src/main/assets/district.data")));
            }
            int key = Integer.parseInt(code);
            return level == 0 ? districts.getProvinceOrDefault(key, null) : districts.getCityOrDefault(key, null);
        } catch (NumberFormatException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** getSendStatus answers the switches; updSendStatus sets the one it names (isopen online, isopen1 offline). */
    static synchronized Object sendStatus(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(0, "no such user", null);
        }
        int[] status = SEND_STATUS.get(u.uid);
        if (status == null) {
            SEND_STATUS.put(u.uid, status = new int[] {0, 0});
        }
        if (r.params.containsKey("isopen")) {
            status[0] = Integer.parseInt(r.params.get("isopen"));
        }
        if (r.params.containsKey("isopen1")) {
            status[1] = Integer.parseInt(r.params.get("isopen1"));
        }
        Map<String, Integer> data = new LinkedHashMap<String, Integer>();
        data.put("isopen", status[0]);
        data.put("isopen1", status[1]);
        return Handlers.answer(1, "ok", data);
    }

    /** A woman turns her voice calls on ("0") or off ("1"). */
    static Object voice(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        String canVoice = r.params.get("canVoice");
        if (u == null || !"2".equals(u.gender) || !("0".equals(canVoice) || "1".equals(canVoice))) {
            return Handlers.answer(0, "refused", null);
        }
        u.canVoice = canVoice;
        return Handlers.answer(1, "ok", null);
    }

    static Object updatePassword(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null || !u.token.equals(r.params.get("token"))) {
            return Handlers.answer(0, "登录已失效，请重新登录", null);
        }
        if (!u.password.equals(r.params.get("oldPassword"))) {
            return Handlers.answer(2, "原密码错误", null);
        }
        u.password = r.params.get("newPassword");
        return Handlers.answer(1, "修改成功", null);
    }

    static Object customerServices(StubRequest r, State s) {
        Map<String, List<String>> data = new LinkedHashMap<String, List<String>>();
        data.put("phone", SERVICE_PHONES);
        data.put("qq", SERVICE_QQS);
        return Handlers.answer(1, "ok", data);
    }

    /** code 1 stored, code 2 refused (not logged in, empty text) */
    static synchronized Object insertOpinion(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        String opinion = r.params.get("opinion");
        if (u == null || !u.token.equals(r.params.get("token"))) {
            return Handlers.answer(2, "请先登录", null);
        }
        if (opinion == null || opinion.trim().isEmpty()) {
            return Handlers.answer(2, "反馈内容不能为空", null);
        }
        if (!OPINIONS.containsKey(u.uid)) {
            OPINIONS.put(u.uid, new ArrayList<String>());
        }
        OPINIONS.get(u.uid).add(opinion);
        return Handlers.answer(1, "提交成功，感谢您的反馈", null);
    }

    static synchronized Object changeGroup(StubRequest r, State s) {
        State.User u = s.user(r.params.get("uid"));
        if (u == null) {
            return Handlers.answer(0, "no such user", null);
        }
        Integer batch = BATCHES.get(u.uid);
        BATCHES.put(u.uid, batch = batch == null ? 2 : batch + 1);
        return Handlers.answer(1, "已为您换成第" + batch + "批用户", null);
    }

    /**
     * /location/{uid}/roaming: GET lists the places, POST (JSON) adds one; GET /location/{uid}/roaming/{id}
     * makes that place the current one. Adding and choosing need VIP. Code 0 is success.
     */
    static synchronized Object roaming(StubRequest r, State s) {
        String[] p = r.path.split("/");
        State.User u = p.length >= 4 && "roaming".equals(p[3]) ? s.user(p[2]) : null;
        if (u == null || p.length > 5) {
            return Handlers.answer(1, "not found", null);
        }
        if (p.length == 4 && "GET".equals(r.method)) {
            return Handlers.answer(0, "ok", places(u.uid));
        }
        if (!"1".equals(u.vip)) {
            return Handlers.answer(2, "开通会员后才能使用漫游位置", null);
        }
        if (p.length == 4) {
            Place added = addPlace(u.uid, r.params.get("province_code"), r.params.get("city_code"), r.params.get("region_code"),
                    r.params.get("address"), r.params.get("longitude"), r.params.get("latitude"));
            return added == null ? Handlers.answer(3, "该地址暂不支持", null) : Handlers.answer(0, "ok", added);
        }
        Place chosen = null;
        for (Place place : places(u.uid)) {
            chosen = String.valueOf(place.roaming_id).equals(p[4]) ? place : chosen;
        }
        if (chosen == null) {
            return Handlers.answer(1, "no such place", null);
        }
        for (Place place : places(u.uid)) {
            place.current = place == chosen;
        }
        return Handlers.answer(0, "ok", chosen);
    }
}
