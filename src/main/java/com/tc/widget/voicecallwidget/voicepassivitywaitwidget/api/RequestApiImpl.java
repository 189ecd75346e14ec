/*
 * Sends the wait screen's three POST requests through the shared HttpClient to BaseUrl.loveUrl
 * endpoints and hands the parsed results to the PassivityWaitCallback given at construction. Each
 * request builds a parameter map plus a sign field, which is the NUtil hash of some of its values
 * joined in a fixed order. Profile and voice-state replies are parsed with JsonUtil into their
 * beans and passed on. Their failures are reported as a null bean or an empty error message. The
 * call-log request only logs its outcome.
 */
package com.tc.widget.voicecallwidget.voicepassivitywaitwidget.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.tc.widget.voicecallwidget.voicepassivitywaitwidget.presenter.PassivityWaitCallback;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RequestApiImpl implements RequestApi {
    /**
     * Set once in the constructor; every profile and voice-state reply is delivered here.
     */
    private PassivityWaitCallback callback;

    public RequestApiImpl(PassivityWaitCallback callback) {
        this.callback = callback;
    }

    /*****
     * 获取对方用户信息
     */
    @Override
    public void requestUserInfo(String uid, String token) {
        Map<String, String> par = new HashMap<>();
        par.put("uid", uid);
        par.put("token", token);
        // The sign hashes uid followed directly by token, with no separator, so the order of the
        // two matters.
        par.put("sign", NUtil.hash(uid + token));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/chatShowUserInfo", par, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.onUserInfo(JsonUtil.fromJson(s, TheOtherInformationBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request reports null; the presenter's onUserInfo ignores null, so no
                // profile is shown.
                callback.onUserInfo((TheOtherInformationBean) null);
            }
        }, "获取用户头像,昵称,vip状态");
    }

    /*****
     * 获取两个用户之间的语音状态
     */
    @Override
    public void requestUserVoiceState(String maleId, String femaleId) {
        Map<String, String> par = new HashMap<>();
        par.put("maleId", maleId);
        par.put("femaleId", femaleId);
        // The sign is the hash of maleId then femaleId; the presenter passes its own id as
        // femaleId when its gender is not 1.
        par.put("sign", NUtil.hash(maleId + femaleId));
        Logger.d("用户通话状态--map==" + par.toString(), new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getUserVoiceData", par, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("用户通话状态成功--s==" + s, new Object[0]);
                callback.onVoiceState(JsonUtil.fromJson(s, UserVoiceStateBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("用户通话状态失败--response" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                } else {
                    Logger.d("用户通话状态失败--e==" + e.getMessage(), new Object[0]);
                }
                // An empty message makes the presenter substitute its generic request-failed
                // string.
                callback.onError("");
            }
        });
    }

    /*****
     * 存储通话记录
     */
    @Override
    public void recordCallLog(String uid, String fid, String status, String callStatus, String callDuration, String callType) {
        Map<String, String> par = new HashMap<>();
        par.put("uid", uid);
        par.put("fid", fid);
        // Arguments go to keys by position: the third to call_duration, the fourth to channelNum,
        // the fifth to callStatus and the sixth to status. The presenter's call (uid, fid, "0",
        // key, "0", "1") therefore sends call_duration 0, channelNum key, callStatus 0 and status
        // 1.
        par.put("call_duration", status);
        par.put("channelNum", callStatus);
        par.put("callStatus", callDuration);
        par.put("status", callType);
        // The sign covers uid, fid and the third to fifth arguments, in that order; the sixth is
        // sent but not signed.
        par.put("sign", NUtil.hash(uid + fid + status + callStatus + callDuration));
        Logger.d("记录通话记录--map==" + par.toString(), new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/recordCallLog", par, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // No callback is made on either outcome; the caller never learns whether the log
                // was stored.
                Logger.d("记录通话记录成功--s==" + s, new Object[0]);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("记录通话记录失败--response" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                } else {
                    Logger.d("记录通话记录失败--e==" + e.getMessage(), new Object[0]);
                }
            }
        });
    }
}
