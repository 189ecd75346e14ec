/*
 * Builds form-parameter maps for the settings requests and posts them through shared HTTP
 * singletons: logout, reading and changing the online and offline push switches, the voice switch
 * and the group-function switch. Each success body is parsed into its bean with JsonUtil and
 * handed to the SettingPresenter given to the constructor. Each failure goes to one of that
 * presenter's error or fallback methods. The only state is the presenter reference, so requests
 * may be issued in any order, and each result arrives whenever the network layer delivers it.
 */
package com.tc.widget.settingwidget.api;

import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.app.util.UserStatusCallback;
import com.orhanobut.logger.Logger;
import com.tc.widget.settingwidget.constants.ApiPaths;
import com.tc.widget.settingwidget.constants.PrefKeys;
import com.tc.widget.settingwidget.mode.ChangeOnlineStateBean;
import com.tc.widget.settingwidget.mode.ChangeUnlineStateBean;
import com.tc.widget.settingwidget.mode.ExitBean;
import com.tc.widget.settingwidget.mode.GroupFunctionSwitchBean;
import com.tc.widget.settingwidget.mode.OnlineAndUnlineStateBean;
import com.tc.widget.settingwidget.mode.UpdateVoiceStateBean;
import com.tc.widget.settingwidget.presenter.SettingPresenter;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.Constants;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SettingApi {

    /**
     * Receives every result; the presenter constructs this object with itself, so the two hold
     * references to each other.
     */
    private SettingPresenter presenter;

    public SettingApi(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Logout is sent through UserStatusApi's push path rather than HttpClient; the sign field is
     * NUtil.hash of uid followed by appName, so it must be built from the same values placed in
     * the map.
     */
    public void exitAccount(String uid, String appName, String channel) {
        Map<String, String> map = new HashMap<>();
        map.put("_mn", Constants.onlineUserKey);
        map.put("_fn", Constants.notifyStatusKey);
        map.put(Constants.uidAltKey, uid);
        map.put("channel", channel);
        map.put("stat", appName);
        map.put("sign", NUtil.hash(uid + appName));
        UserStatusApi.getInstance().postUserStatusWithCallback(UserStatusApi.pushApiPath, map, new UserStatusCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ExitBean bean = JsonUtil.fromJson(body, ExitBean.class);
                // onExitResult treats a null bean or any code other than 0 as failure.
                presenter.onExitResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The exception text is passed on, but onExitError shows its own fixed message
                // instead.
                presenter.onExitError(e.getMessage());
            }
        });
    }

    /**
     * 获取在线接口开关值
     */
    public void getOnlineState(String uid) {
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.uidKey, uid);
        // The URL is the base URL, then a version segment, then the path; these switch requests
        // use /v1, while the voice request uses /v2.
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiPaths.getSendStatusPath, map, new StringResponseListener() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                OnlineAndUnlineStateBean bean = JsonUtil.fromJson(body, OnlineAndUnlineStateBean.class);
                presenter.onOnlineStateResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed read shows no error; the switches are redrawn from the values last
                // saved in preferences.
                presenter.refreshStates();
            }
        });
    }

    /**
     * 改变在线接口开关
     */
    public void changeOnlineState(String uid, String status) {
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.uidKey, uid);
        map.put(PrefKeys.isOpenKey, status);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiPaths.updateSendStatusPath, map, new StringResponseListener() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Logger.d("修改在线推送接口成功--s==" + body);
                ChangeOnlineStateBean bean = JsonUtil.fromJson(body, ChangeOnlineStateBean.class);
                presenter.onChangeOnlineResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.d("修改在线推送接口失败--e==" + e.getMessage());
                // Online-switch failures and non-success replies both end in the same generic
                // error message.
                presenter.onOnlineError();
            }
        });
    }

    /**
     * 改变离线接口开关
     */
    public void changeUnlineState(String uid, String status) {
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.uidKey, uid);
        map.put(PrefKeys.isOpenOneKey, status);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiPaths.updateSendStatusPath, map, new StringResponseListener() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Logger.d("修改离线推送接口成功--s==" + body);
                ChangeUnlineStateBean bean = JsonUtil.fromJson(body, ChangeUnlineStateBean.class);
                presenter.onChangeUnlineResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.d("修改离线推送接口失败--e==" + e.getMessage());
                presenter.onUnlineError();
            }
        });
    }

    /**
     * 女用户开启和关闭语音
     */
    public void updateVoiceState(String uid, final String status) {
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.uidKey, uid);
        map.put(PrefKeys.canVoiceKey, status);
        Logger.d("女用户开通关闭语音--map==" + map.toString());
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2" + ApiPaths.updateVoiceUserInfoPath, map, new StringResponseListener() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Logger.d("女用户开通关闭语音--s==" + body);
                UpdateVoiceStateBean bean = JsonUtil.fromJson(body, UpdateVoiceStateBean.class);
                presenter.onVoiceResult(bean, status);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // response can be null when no reply was received, so it is printed only when
                // present.
                if(response !=null){
                    Logger.d("女用户开通关闭语音--response==" + response.toString() +",e==" + e.getMessage());
                }else{
                    Logger.d("女用户开通关闭语音--e==" + e.getMessage());
                }
                presenter.onVoiceError();
            }
        });
    }

    /**
     * 修改群功能开关
     */
    public void updateGroupFunctionSwitch(String uid, final String status,final String from) {
        Map<String, String> map = new HashMap<>();
        map.put(PrefKeys.uidKey, uid);
        map.put(PrefKeys.statusKey, status);
        map.put(PrefKeys.signKey, NUtil.hash(uid + status));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiPaths.groupFunctionIsOpenPath, map, new StringResponseListener() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                GroupFunctionSwitchBean bean = JsonUtil.fromJson(body, GroupFunctionSwitchBean.class);
                presenter.onGroupFunctionResult(bean,from);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network error is routed the same way as a rejected reply, with an empty result
                // and the original from.
                presenter.onGroupFunctionUpdate("",from);
            }
        });
    }
}
