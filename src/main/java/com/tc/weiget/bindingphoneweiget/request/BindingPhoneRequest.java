/*
 * Builds and sends the two phone-binding POST requests and routes their replies back to the
 * presenter. Each request puts form fields into a map with a sign field made by NUtil.hash. It
 * posts the map to BaseUrl.loveUrl plus "/v1" plus a UrlPaths path. On success it parses the JSON
 * into a bean for the presenter; on error it shows a fixed network-failure message.
 */
package com.tc.weiget.bindingphoneweiget.request;

import android.content.Context;
import android.widget.EditText;

import com.app.util.NUtil;
import com.tc.weiget.bindingphoneweiget.presenter.BindingPhonePresenter;
import com.tc.weiget.bindingphoneweiget.config.ParamKeys;
import com.tc.weiget.bindingphoneweiget.config.UrlPaths;
import com.tc.weiget.bindingphoneweiget.model.BindingPhoneBean;
import com.tc.weiget.bindingphoneweiget.model.VerificationBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求类
 */

public class BindingPhoneRequest {

    private BindingPhonePresenter presenter;

    public BindingPhoneRequest(BindingPhonePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取验证码
     */
    public void requestVerificationCode(EditText phoneEditText) {
        // The sign covers only the phone text, taken from the field as typed, without trimming.
        String phone = phoneEditText.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put(ParamKeys.mobileKey, phone);
        map.put(ParamKeys.signKey, NUtil.hash(phoneEditText.getText().toString()));
        // onSuccess passes the parsed VerificationBean to onVerificationResult, which acts only on
        // code 1.
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + UrlPaths.codeUrl, map, new StringResponseListener() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                //获取验证码结果
                presenter.onVerificationResult(JsonUtil.fromJson(json, VerificationBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                presenter.showMessage("网络异常，稍后再试");
            }
        });

    }

    /**
     * 绑定手机号
     */
    public void requestBindPhone(Context context, EditText phoneEditText, EditText codeEditText) {
        // The user id comes from the "personalId" preference through the passed context; the
        // channel below uses the presenter's context instead.
        String userId = SharedPrefsHelper.getInstance(context).getString("personalId");
        Map<String, String> map = new HashMap<>();
        map.put(ParamKeys.mobileKey, phoneEditText.getText().toString());
        map.put(ParamKeys.codeKey, codeEditText.getText().toString());
        map.put(ParamKeys.uidKey, userId);
        map.put(ParamKeys.channelKey, ChannelUtil.getChannel(presenter.getContext()));
        // The sign input is phone + trimmed code + uid + channel joined with no separator, e.g.
        // phone "p", code "1234", uid "7" and channel "c" hash "p12347c"; the code field itself is
        // sent untrimmed.
        map.put(ParamKeys.signKey, NUtil.hash(phoneEditText.getText().toString() + codeEditText.getText().toString().trim() + userId + ChannelUtil.getChannel(presenter.getContext())));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + UrlPaths.buildMobileUrl, map, new StringResponseListener() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                //绑定手机号结果
                presenter.onBindingResult(JsonUtil.fromJson(json, BindingPhoneBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                presenter.showMessage("网络异常，稍后再试");
            }
        });
    }
}
