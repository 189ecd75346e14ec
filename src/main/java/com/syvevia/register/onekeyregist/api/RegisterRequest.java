/*
 * Sends a one-tap mobile registration as a POST to /v1/MobileRegister under BaseUrl.loveUrl. It
 * reports either the parsed RegisterBean or a failure to the RegisterCallback given at
 * construction. Each instance generates one random password and reuses it for every register call.
 */
package com.syvevia.register.onekeyregist.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.syvevia.register.onekeyregist.presenter.RegisterCallback;
import com.syvevia.register.onekeyregist.model.RegisterBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterRequest implements RegisterApi {
    private RegisterCallback callback = null;

    private String password = "";

    public RegisterRequest(RegisterCallback callback) {
        this.callback = callback;
        // nextInt(9000000) yields 0 to 8999999, so adding 1000000 gives a seven-digit number from
        // 1000000 to 9999999; for example, 234567 becomes 1234567.
        password = String.valueOf(new SecureRandom().nextInt(9000000) + 1000000);
    }

    @Override
    public void register(String nickname, String gender, String age, String
            longitude, String latitude, String channel, String type, String mobile, String code, String style) {
        //参数
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nickname", nickname);//名字
        paramsMap.put("password", password);//密码
        paramsMap.put("gender", gender);//性别
        paramsMap.put("age", age);//年龄
        paramsMap.put("longitude", longitude);//经度
        paramsMap.put("latitude", latitude);//纬度
        paramsMap.put("channel", channel);//渠道号
        paramsMap.put("type", type);
        paramsMap.put("mobile", mobile);//手机号
        paramsMap.put("code", code);//code
        paramsMap.put("style", style);
        StringBuilder stringBuilder = new StringBuilder();
        // The signature covers nickname, password, gender, age, longitude, latitude, channel and
        // type, joined in that order with no separators. Mobile, code and style are sent unsigned,
        // and a null field appends the text "null".
        String md5 = stringBuilder.append(nickname).append(password)
                .append(gender).append(age).append(longitude)
                .append(latitude).append(channel).append(type).toString();
        paramsMap.put("sign", NUtil.hash(md5));
        // 日志中不输出密码
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("password");
        Logger.d("一键注册--map==" + logMap.toString(), new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/MobileRegister",
                paramsMap, new StringResponseListener() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("一键注册成功", new Object[0]);
                        // The body is parsed straight into RegisterBean; nothing here checks any
                        // status field inside it.
                        callback.onResult(JsonUtil.fromJson(s, RegisterBean.class));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null)
                            Logger.d("一键注册失败--response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                        else
                            Logger.d("一键注册失败--e==" + e.getMessage(), new Object[0]);
                        // Every failure reaches the callback with an empty message; details go
                        // only to the log.
                        callback.onFailure("");
                    }
                });
    }
}
