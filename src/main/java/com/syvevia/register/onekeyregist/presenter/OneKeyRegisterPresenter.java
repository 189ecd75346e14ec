/*
 * Runs one-key registration in two steps that share the bean field. register sends the stored
 * gender, location and channel through RegisterRequest, which reports back through onResult or
 * onFailure. A reply with code 1 and data is kept in bean, and the view is asked to log out the
 * previous account. updateSuccess then hands the kept bean to handleResult. On status 1,
 * handleResult stores the account in SharedPrefsHelper, sends the stats and online-status posts,
 * and reports success; every failure path ends in onFailure.
 */
package com.syvevia.register.onekeyregist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.NUtil;
import com.app.util.AdStatsApi;
import com.app.util.UserStatusApi;
import com.fm.openinstall.OpenInstall;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.register.onekeyregist.api.RegisterApi;
import com.syvevia.register.onekeyregist.api.RegisterRequest;
import com.syvevia.register.onekeyregist.model.RegisterBean;
import com.syvevia.register.onekeyregist.widget.OneKeyRegisterWidgetHost;

import java.util.HashMap;
import java.util.Map;

public class OneKeyRegisterPresenter extends BasePresenter implements RegisterCallback {
    private OneKeyRegisterWidgetHost view = null;
    private RegisterApi api = null;
    /**
     * Written only by updateSuccess, and true only for status 1.
     */
    private boolean success = false;
    /**
     * Set by onResult and read by updateSuccess. It stays null until a good reply arrives, so a
     * status-1 updateSuccess before that makes data.getData() throw NullPointerException.
     */
    private RegisterBean bean;

    public OneKeyRegisterPresenter(OneKeyRegisterWidgetHost view) {
        this.view = view;
        // RegisterRequest gets this presenter as its RegisterCallback.
        api = new RegisterRequest(this);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void onRegisterSuccess(String message) {
        view.onRegisterSuccess(message);
    }

    public void updateSuccess(int status) {
        // Example: status 1 takes the success branch, while 0, 2 or any other value ends in
        // onFailure with the default text.
        if (status == 1) {
            success = true;
        } else {
            success = false;
        }
        handleResult(bean, success);

    }

    public void handleResult(RegisterBean data, boolean isSuccess) {
        if (isSuccess) {
            OpenInstall.reportRegister();
            //用户参数存储
            SharedPrefsHelper.getInstance(view.getApplicationContexts())
                    .putString("firstSend", "1");
            SharedPrefsHelper.getInstance(view.getApplicationContexts())
                    .putString("userToken", data.getData().getToken());
            SharedPrefsHelper.getInstance(view.getApplicationContexts())
                    .putString("personalId", data.getData().getUsername() + "");
            // Concatenation with "" turns a null city into the text "null". The personalId line
            // above does the same for a null username.
            SharedPrefsHelper.getInstance(view.getApplicationContexts())
                    .putString("personalCity", "" + data.getData().getCity());
            SharedPrefsHelper.getInstance(view.getApplicationContexts())
                    .putString("personalPwd", data.getData().getPassword());
            SharedPrefsHelper.getInstance(view.getApplicationContexts())
                    .putString("personalNikeName", data.getData().getNickname());
            // The stats post is sent even when the username is empty; only the online-status post
            // below needs a username.
            Map<String, String> map = AdStatsApi.getInstance()
                    .buildUserParams(Constants.sevenCode, view.getApplicationContexts());
            //请求用户注册上报
            AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, map);
            //上线set
            if (!TextUtils.isEmpty(data.getData().getUsername())) {
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("_mn", Constants.onlineUserKey);
                requestParams.put("_fn", Constants.userInfoNoticeKey);
                requestParams.put(Constants.uidAltKey, data.getData().getUsername() + "");
                requestParams.put("type", "1");
                // The sign hashes the username followed by "1". For example, username 1001 gives
                // the hash of "10011".
                requestParams.put("sign", NUtil.hash(data.getData().getUsername() + "1"));
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, requestParams);
            }
            onRegisterSuccess("");
        } else {
            onFailure("");
        }

    }

    public void register(String age, String type, String mobile, String
            code, String style) {
        SharedPrefsHelper sp = SharedPrefsHelper.getInstance(view.getApplicationContexts());
        String gender = sp.getString("personalGender");
        String longitude = sp.getString("LOACTION_LONGITUDE");
        String latitude = sp.getString("LOACTION_LATITUDE");
        String channel = ChannelUtil.getChannel(view.getApplicationContexts());
        // The nickname always goes out empty; age, type, mobile, code and style come from the
        // caller.
        api.register("", gender, age, longitude, latitude, channel,
                type, mobile, code, style);
    }

    @Override
    public void onResult(RegisterBean data) {
        if (data != null) {
            // Code 1 with null data also counts as a failure.
            if (1 == data.getCode() && data.getData() != null) {
                this.bean = data;
                // Nothing is stored yet; storing waits for updateSuccess.
                view.logOutPreviousAccount();
            } else {
                onFailure("");
            }
        } else {
            onFailure("");
        }

    }

    @Override
    public void onFailure(String msg) {
        // A null or empty message is replaced by a fixed default text, so every failure path can
        // simply pass "".
        if (TextUtils.isEmpty(msg)) {
            msg = "注册失败，请检测网络状态";
        }
        // The error is shown first, then the wait view is hidden.
        view.showError(msg);
        view.hideWait();
    }
}
