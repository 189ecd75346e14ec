/*
 * Sends the dial page's server requests through the shared HttpClient as form maps to endpoints
 * under BaseUrl.loveUrl. Each request is signed with NUtil.hash over its values concatenated in
 * order. Results of the user-info and voice-state lookups go back to the VoiceDialCallback given
 * at construction, while the call-log post only logs its outcome.
 */
package com.tc.widget.voicecallwidget.voicedialwidget.data;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.tc.widget.voicecallwidget.voicedialwidget.presenter.VoiceDialCallback;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description：<呼出页数据接口实现类> <br>
 */
public class DialApiImpl implements DialApi {

    /**
     * Receives the parsed results and errors of the two lookup requests.
     */
    private VoiceDialCallback presenter;

    public DialApiImpl(VoiceDialCallback dialCallback) {
        presenter = dialCallback;
    }


    @Override
    public void notifyCallEvent(String uid, String fid, String errorCode) {
    }

    @Override
    public void getOtherUserInfo(String uid, String fid) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The fid argument is sent under the key token, and sign hashes uid followed by fid; for
        // example, uid "12" and fid "34" hash the string "1234".
        map.put("token", fid);
        map.put("sign", NUtil.hash(uid + fid));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/chatShowUserInfo", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                TheOtherInformationBean theOtherInformationBean = JsonUtil.fromJson(s, TheOtherInformationBean.class);
                presenter.onOtherInformation(theOtherInformationBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failure is reported as a null bean through the same callback, so
                // onOtherInformation must accept null.
                presenter.onOtherInformation(null);
            }
        }, "获取用户头像,昵称,vip状态");
    }

    @Override
    public void getUserVoiceState(String maleId, String femaleId) {
        Map<String, String> map = new HashMap<>();
        map.put("maleId", maleId);
        map.put("femaleId", femaleId);
        // The hash input is maleId then femaleId, so swapping the arguments changes both the sent
        // values and the sign.
        map.put("sign", NUtil.hash(maleId + femaleId));
        Logger.d("用户通话状态--map==" + map.toString());
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getUserVoiceData", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("用户通话状态成功--s==" + s);
                UserVoiceStateBean bean = JsonUtil.fromJson(s, UserVoiceStateBean.class);
                presenter.onVoiceStateResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("用户通话状态失败--response" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("用户通话状态失败--e==" + e.getMessage());
                }
                // Errors reach the presenter through onRequestError with an empty string rather
                // than through onVoiceStateResult, so the cause appears only in the log.
                presenter.onRequestError("");
            }
        });
    }

    @Override
    public void recordCallLog(String uid, String fid, String callDuration, String channelNum, String callStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fid", fid);
        map.put("call_duration", callDuration);
        map.put("channelNum", channelNum);
        map.put("callStatus", callStatus);
        // The sign covers all five values in the order uid, fid, callDuration, channelNum,
        // callStatus, so adding or reordering a value changes the sign.
        map.put("sign", NUtil.hash(uid + fid + callDuration + channelNum + callStatus));
        Logger.d("记录通话记录--map==" + map.toString());
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/recordCallLog", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Neither success nor failure is passed to the presenter; both are only logged.
                Logger.d("记录通话记录成功--s==" + s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("记录通话记录失败--response" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("记录通话记录失败--e==" + e.getMessage());
                }
            }
        });
    }
}
