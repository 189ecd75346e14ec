/*
 * Sends the two password-recovery requests as form POSTs to the user API. Each request is signed
 * with a hash of its own field values. JSON replies are parsed into ResultBean and handed to the
 * presenter's handlers. Network errors skip those handlers and report a fixed net_error string
 * straight to the presenter's view. After a successful reset, the new password is also stored
 * locally.
 */
package com.app.findpassword.model;

import com.app.findpassword.presenter.ForgotPassWordPresenter;
import com.app.findpassword.modle.ResultBean;
import com.app.util.NUtil;
import com.syvevia.loginwidget.R;
import com.google.gson.Gson;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ForgotPassWordModelImpl implements ForgotPassWordModel {
    private Gson gson;
    ForgotPassWordPresenter presenter;

    public ForgotPassWordModelImpl(ForgotPassWordPresenter presenter) {
        this.presenter = presenter;
        this.gson = new Gson();
    }

    @Override
    public void requestValidationCode(String account) {
        Map<String, String> validationMap = new HashMap<>();
        validationMap.put("mobile", account);
        // The code request signs only the mobile number.
        String validationSign = NUtil.hash(account);
        validationMap.put("sign", validationSign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/GetValidationCode", validationMap, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // gson.fromJson throws on malformed JSON, so such a reply never reaches
                // handleCodeResponse.
                ResultBean validationCode = gson.fromJson(result, ResultBean.class);
                presenter.handleCodeResponse(validationCode);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Because this bypasses handleCodeResponse, a failed request starts no countdown
                // and shows no server toast.
                presenter.getIView().requestDataFail(presenter.getAppContext().getString(R.string.net_error));
            }
        });
    }


    @Override
    public void forgetPassword(String account, String validationCode, String password) {
        Map<String, String> map = new HashMap<>();
        String channelID = ChannelUtil.getChannel(presenter.getAppContext());

        map.put("mobile", account);
        map.put("password", password);
        map.put("code", validationCode);
        map.put("channel", channelID);

        // The hash input is account, password, code and channel joined in that order, which
        // differs from the order the map is filled. Changing the join order changes the hash.
        String validationSign1 = NUtil.hash(account + password + validationCode + channelID);
        map.put("sign", validationSign1);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/forgetPassword", map, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                ResultBean resetCode = gson.fromJson(result, ResultBean.class);
                presenter.handleResetResponse(resetCode);
                // Runs after handleResetResponse, so the host has already been told of success
                // when the password is written under personalPwd.
                if (resetCode.getCode() == 1) {
                    SharedPrefsHelper.getInstance(presenter.getAppContext()).putString("personalPwd", password);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                presenter.getIView().requestDataFail(presenter.getAppContext().getString(R.string.net_error));
            }
        });
    }
}
