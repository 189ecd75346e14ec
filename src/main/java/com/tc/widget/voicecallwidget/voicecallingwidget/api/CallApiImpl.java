/*
 * Sends the four voice-call requests as HTTP POSTs to BaseUrl.loveUrl and turns each reply into a
 * model bean handed to one CallCallback. Every request's parameter map carries a sign made by
 * hashing the parameter values concatenated in a fixed order. Successful bodies are parsed with
 * JsonUtil and passed on. Failures are reported either as a null bean or through an error
 * callback, depending on the request. Nothing is returned to the caller, so results arrive only
 * through the callback given at construction.
 */
package com.tc.widget.voicecallwidget.voicecallingwidget.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.voicecallwidget.model.CallRecordsBean;
import com.tc.widget.voicecallwidget.model.UserChannelKeyBean;
import com.tc.widget.voicecallwidget.voicecallingwidget.presenter.CallCallback;
import com.tc.widget.voicecallwidget.voicedialwidget.model.TheOtherInformationBean;
import com.tc.widget.voicecallwidget.voicedialwidget.model.UserVoiceStateBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CallApiImpl implements CallApi {
    /**
     * Receives every result; set once in the constructor and shared by all four requests.
     */
    private CallCallback callback;

    public CallApiImpl(CallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void fetchOtherInfo(String accountID, String token) {
        // The sign is NUtil.hash of uid followed by token, so changing either value or the join
        // order changes it.
        Map<String, String> params = new HashMap<>();
        params.put("uid", accountID);
        params.put("token", token);
        params.put("sign", NUtil.hash(accountID + token));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/chatShowUserInfo", params, new StringResponseListener() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                TheOtherInformationBean bean = JsonUtil.fromJson(s, TheOtherInformationBean.class);
                callback.onOtherInfoResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request reaches the callback as a null bean rather than an error call,
                // so the receiver must handle null.
                callback.onOtherInfoResult(null);
            }
        }, "");
    }

    @Override
    public void fetchChannelKey(String accountID, String agoraChannelId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", accountID);
        params.put("channel", agoraChannelId);
        // Signed over uid then channel, in the same order the values are joined here.
        params.put("sign", NUtil.hash(accountID + agoraChannelId));
        Logger.d("" + params.toString());
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getUserChannelKey", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // 响应中含有 ChannelKey，不写入日志
                Logger.d("获取ChannelKey--s==");
                UserChannelKeyBean bean = JsonUtil.fromJson(s, UserChannelKeyBean.class);
                callback.onChannelKeyResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("获取ChannelKey--response" + response.toString() + "" + e.getMessage());
                } else {
                    Logger.d("获取ChannelKey--e==" + e.getMessage());
                }
                // The error message is always empty, which leaves the receiver to pick its own
                // default text.
                callback.onChannelKeyError("");
            }
        });
    }

    @Override
    public void fetchVoiceState(String malId, String femalId) {
        Map<String, String> params = new HashMap<>();
        params.put("maleId", malId);
        params.put("femaleId", femalId);
        // If malId is empty, the hash covers only femalId, since the two strings are simply
        // joined.
        params.put("sign", NUtil.hash(malId + femalId));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/getUserVoiceData", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // 响应中含有 ChannelKey，不写入日志
                Logger.d("用户通话状态成功--s==");
                UserVoiceStateBean bean = JsonUtil.fromJson(s, UserVoiceStateBean.class);
                callback.onVoiceStateResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("用户通话状态失败--response" + response.toString() + "" + e.getMessage());
                } else {
                    Logger.d("用户通话状态失败--e==" + e.getMessage());
                }
                // Failure goes to the general call-error path, not to onVoiceStateResult with
                // null.
                callback.onCallError("");
            }
        });
    }

    @Override
    public void recordCallLog(String femalId, String malId, String callDuration, String agoraChannelId, String callState) {
        Map<String, String> params = new HashMap<>();
        // uid and fid take whichever ids the caller passes first and second, so callers swap roles
        // by swapping arguments.
        params.put("uid", femalId);
        params.put("fid", malId);
        params.put("call_duration", callDuration);
        params.put("channelNum", agoraChannelId);
        params.put("callStatus", callState);
        // Joined in the order the fields were added, e.g. ids A and B, duration "35", channel C
        // and state "1" give A+B+"35"+C+"1".
        String sign = femalId + malId + callDuration + agoraChannelId + callState;
        params.put("sign", NUtil.hash(sign));
        Logger.d("" + params.toString());
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2/voicecall/recordCallLog", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("记录通话记录成功--s==" + s);
                CallRecordsBean bean = JsonUtil.fromJson(s, CallRecordsBean.class);
                callback.onCallRecordResult(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("" + response.toString() + "" + e.getMessage());
                } else {
                    Logger.d("" + e.getMessage());
                }
                // A failed request is reported as a null bean, which CallPresenter treats as a
                // reason to stop reporting and end the call.
                callback.onCallRecordResult(null);
            }
        });
    }
}
