// Stand-in for the app maker's backend: sign-up, log-in and password reset. The SMS gateway
// is a plain stand-in: the code "sent" to a number is kept here, where a test reads it (sentCode).
package stubs.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** mobile number -> the last code sent to it, until it is used */
    private static final Map<String, String> CODES = new HashMap<String, String>();

    private AccountHandlers() {
    }

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/love/v1/user/GetValidationCode", AccountHandlers::sendCode);
        routes.put("/love/v1/MobileRegister", AccountHandlers::mobileRegister);
        routes.put("/love/v1/user/login", AccountHandlers::login);
        routes.put("/love/v1/user/forgetPassword", AccountHandlers::forgetPassword);
        routes.put("/love/v1/phone/updatePhoneID", AccountHandlers::updatePhoneId);
    }

    /** The code last sent to this number and not used yet, or null. */
    public static synchronized String sentCode(String mobile) {
        return CODES.get(mobile);
    }

    static synchronized Object sendCode(StubRequest r, State s) {
        String mobile = r.params.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Handlers.answer(0, "手机号格式不正确", null);
        }
        CODES.put(mobile, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return Handlers.answer(1, "验证码已发送", null);
    }

    /** True once per code sent to this number. */
    static synchronized boolean useCode(String mobile, String code) {
        return code != null && code.equals(CODES.get(mobile)) && CODES.remove(mobile) != null;
    }

    /**
     * style "2": a new account with the app's random password. style "1": the account of the SMS-checked
     * number, made on its first use.
     */
    static Object mobileRegister(StubRequest r, State s) {
        String mobile = r.params.get("mobile");
        State.User u = null;
        if ("1".equals(r.params.get("style"))) {
            if (!useCode(mobile, r.params.get("code"))) {
                return Handlers.answer(0, "验证码错误", null);
            }
            u = byName(s, mobile);
        }
        if (u == null) {
            u = new State.User();
            u.mobile = mobile == null ? "" : mobile;
            u.password = r.params.get("password");
            u.gender = r.params.get("gender");
            u.age = parse(r.params.get("age"));
            u.longitude = r.params.get("longitude");
            u.latitude = r.params.get("latitude");
            u.city = "";
            u.vip = "0";
            u.canVoice = "1";
            s.add(u);
            u.username = u.mobile.isEmpty() ? u.uid : u.mobile;
            u.nickname = "用户" + u.uid;
        }
        u.token = UUID.randomUUID().toString();
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("token", u.token);
        data.put("username", u.uid);
        data.put("city", u.city);
        data.put("password", u.password);
        data.put("nickname", u.nickname);
        data.put("pushstatus", "1");
        return Handlers.answer(1, "注册成功", data);
    }

    /** The account is named by uid, user name or mobile number. */
    static Object login(StubRequest r, State s) {
        State.User u = byName(s, r.params.get("username"));
        if (u == null || !u.password.equals(r.params.get("password"))) {
            return Handlers.answer(0, "账号或密码错误", null);
        }
        u.token = UUID.randomUUID().toString();
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("username", u.uid);
        data.put("token", u.token);
        data.put("vipStatus", "1".equals(u.vip) ? "1" : "2");
        data.put("gender", u.gender);
        data.put("mobilestatus", u.mobile == null || u.mobile.isEmpty() ? "2" : "1");
        data.put("vediostatus", "2");
        data.put("pushstatus", "1");
        return Handlers.answer(1, "登录成功", data);
    }

    static Object forgetPassword(StubRequest r, State s) {
        String mobile = r.params.get("mobile");
        State.User u = byName(s, mobile);
        if (u == null || !u.mobile.equals(mobile)) {
            return Handlers.answer(0, "该手机号未注册", null);
        }
        if (!useCode(mobile, r.params.get("code"))) {
            return Handlers.answer(0, "验证码错误", null);
        }
        u.password = r.params.get("password");
        return Handlers.answer(1, "密码修改成功", null);
    }

    /** Takes the device's new id; an empty one is refused. */
    static Object updatePhoneId(StubRequest r, State s) {
        String newNum = r.params.get("newNum");
        return newNum == null || newNum.isEmpty() ? Handlers.answer(0, "no device id", null) : Handlers.answer(1, "ok", null);
    }

    private static State.User byName(State s, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (State.User u : s.users()) {
            if (name.equals(u.uid) || name.equals(u.username) || name.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
