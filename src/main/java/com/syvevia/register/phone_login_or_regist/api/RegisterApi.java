/*
 * Sends the two phone-registration requests, one for a validation code and one to create the
 * account, through the shared HttpClient. Each response is reported to a RegisterView. Every
 * request is a form map carrying a sign made by NUtil.hash over some of its fields. Successful
 * bodies are parsed by JsonUtil into a ResultBean or a RegisterBean and handed on. Failures are
 * logged and reported with an empty message.
 */
package com.syvevia.register.phone_login_or_regist.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.syvevia.register.onekeyregist.model.RegisterBean;
import com.syvevia.register.phone_login_or_regist.presenter.RegisterView;
import com.syvevia.register.phone_login_or_regist.model.ResultBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterApi implements RegisterRepository {

    private RegisterView presenter;

    /**
     * A six-digit password from 100000 to 999999, because nextInt(900000) gives 0 to 899999 and
     * 100000 is added. It is made once for each instance and reused for every registerAccount call
     * on it.
     */
    private String password = String.valueOf(new SecureRandom().nextInt(900000) + 100000);

    public RegisterApi(RegisterView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestValidationCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The validation-code sign covers only the phone number.
        params.put("sign", NUtil.hash(phone));

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/GetValidationCode", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("手机号注册--请求验证码--s==" + s);
                ResultBean resultBean = JsonUtil.fromJson(s, ResultBean.class);
                presenter.onValidationResult(resultBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("手机号注册--请求验证码--response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("手机号注册--请求验证码--e==" + e.getMessage());
                }
                presenter.onValidationError("");
            }
        });
    }

    @Override
    public void registerAccount(String nikeName, String gender, String age, String longitude, String latitude, String channel, String type, final String phone, String code, String style) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nikeName);
        params.put("password", password);
        params.put("gender", gender);
        params.put("age", age);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("channel", channel);
        params.put("type", type);
        params.put("mobile", phone);
        params.put("code", code);
        params.put("style", style);
        // The sign is built by concatenating the fields from nickname through type in this exact
        // order. mobile, code and style are left out of it.
        params.put("sign", NUtil.hash(nikeName + password + gender + age + longitude + latitude + channel + type));

        // 日志中不输出密码和验证码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        logParams.remove("code");
        Logger.d("一键注册--map==" + logParams.toString());

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/MobileRegister", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // 返回内容含 token 和密码，不写入日志
                Logger.d("一键注册成功");
                RegisterBean registerBean = JsonUtil.fromJson(s, RegisterBean.class);
                presenter.onRegisterSuccess(registerBean, phone);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("一键注册失败--response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("一键注册失败--e==" + e.getMessage());
                }
                // The presenter gets an empty message in every failure case, so any error text
                // shown to the user has to come from the presenter.
                presenter.onRegisterError("");
            }
        });
    }
}
