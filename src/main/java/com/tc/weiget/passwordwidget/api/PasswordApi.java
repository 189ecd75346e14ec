/*
 * Sends the password change request: the four fields plus a sign computed from them, posted to the
 * update-password endpoint. A response body is parsed into ChangePasswordBean and handed to
 * PasswordPresenter. A transport error becomes an error message, which also closes the view.
 */
package com.tc.weiget.passwordwidget.api;

import com.app.util.NUtil;
import com.tc.weiget.passwordwidget.presenter.PasswordPresenter;
import com.tc.weiget.passwordwidget.constants.ApiUrls;
import com.tc.weiget.passwordwidget.constants.RequestParams;
import com.tc.weiget.passwordwidget.mode.ChangePasswordBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PasswordApi {

    private final PasswordPresenter presenter;

    public PasswordApi(PasswordPresenter presenter) {
        this.presenter = presenter;
    }

    //密码修改请求
    public void changePassword(String oriPwd, String newPwd, String myId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.oldPasswordKey, oriPwd);
        params.put(RequestParams.newPasswordKey, newPwd);
        params.put(RequestParams.uidKey, myId);
        params.put(RequestParams.tokenKey, token);
        // The sign input is the plain concatenation of old password, new password, uid and token,
        // in that order. Reordering or adding a field changes the sign; for example "ab", "cd",
        // "7" and "t" give the input "abcd7t".
        String stringBuilder = oriPwd + newPwd + myId + token;
        String sign = NUtil.hash(stringBuilder);
        params.put(RequestParams.signKey, sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiUrls.updatePasswordUrl, params, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                // The parsed result goes straight to the presenter, which treats null as a network
                // failure.
                presenter.onChangePasswordResult(JsonUtil.fromJson(response, ChangePasswordBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Reported through showError, which closes the view after showing the message.
                presenter.showError("网络异常，稍后再试");
            }
        });
    }
}
