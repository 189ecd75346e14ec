/*
 * Posts a login form with credentials, location and channel, plus a hash of those values, and
 * reports back to a LoginView. Parsed replies always go to onLoginSuccess, which must still check
 * the result code. Transport errors are logged and reported as a failure with an empty type.
 */
package com.app.login.model;

import com.app.login.modle.LoginBean;
import com.app.login.presenter.LoginView;
import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class LoginModelImpl implements LoginModel {

    private LoginView presenter;

    public LoginModelImpl(LoginView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void login(String username, String password, String longitude, String latitude, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("channel", channel);
        // The sign source is the five values concatenated in parameter order; reordering changes
        // the hash.
        String signSource = username + password + longitude + latitude + channel;
        String sign = NUtil.hash(signSource);
        params.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/login", params, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                LoginBean loginBean = JsonUtil.fromJson(response, LoginBean.class);
                presenter.onLoginSuccess(loginBean, username, password);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The response object is logged only when one exists; otherwise just the exception
                // message.
                if (response != null) {
                    Logger.d("登陆失败--response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                } else {
                    Logger.d("登陆失败--e==" + e.getMessage(), new Object[0]);
                }
                // An empty failure type makes onLoginFailure fall back to its default network
                // message.
                presenter.onLoginFailure("");
            }
        });

    }
}
