/*
 * Sends three signed POST requests to BaseUrl.loveUrl through the shared HttpClient: another
 * user's profile, a pair's voice-call state, and a call log entry. Each method builds a parameter
 * map and adds a sign value from NUtil.hash over the parameter values joined in the order they
 * were put. Results go to the VoiceAnswerCallback given at construction. Profile responses reach
 * onOtherInfo, with null on failure. State responses reach onVoiceState or onError. Call-log
 * results are only logged.
 */
package com.tc.widget.voicecallwidget.voiceanswerwidget.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.voicecallwidget.voiceanswerwidget.presenter.VoiceAnswerCallback;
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

/** <pre>
 *     desc   : 语音 api 实现
 * </pre>
 */

public class VoiceAnswerApiImpl implements VoiceAnswerApi{

    /**
     * Receives the parsed profile and state results; it is set once in the constructor and never
     * replaced.
     */
    private VoiceAnswerCallback callback;

    public VoiceAnswerApiImpl(VoiceAnswerCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取用户信息
     * */
    @Override
    public void getUserInfo(String uid, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("token",token);
        // The sign input is uid followed directly by token with no separator, so it changes
        // whenever either value changes.
        String hash = NUtil.hash(uid+token);
        map.put("sign",hash);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl
                + "/v1/user/chatShowUserInfo", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The body is parsed straight into TheOtherInformationBean; checking the response
                // code is left to the callback.
                callback.onOtherInfo(JsonUtil.fromJson(s, TheOtherInformationBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failure is reported as null rather than through onError, and the presenter's
                // onOtherInfo ignores null, so a failed profile load shows nothing.
                callback.onOtherInfo((TheOtherInformationBean)null);
            }
        },"获取用户头像,昵称,vip状态");
    }

    @Override
    public void getUserVoiceState(final String maleId, final String femaleId) {
        Map<String, String> map = new HashMap<>();
        map.put("maleId",maleId);
        map.put("femaleId",femaleId);
        // The presenter may pass an empty maleId, in which case the hash input is just femaleId.
        String hash = NUtil.hash(maleId+femaleId);
        map.put("sign",hash);
        Logger.d("用户通话状态--map=="+map.toString(),new Object[0]);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl
                + "/v2/voicecall/getUserVoiceData", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("用户通话状态成功--s=="+s,new Object[0]);
                callback.onVoiceState(JsonUtil.fromJson(s, UserVoiceStateBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // response can be null when the request fails before any reply arrives, so it is
                // only printed when present.
                if (null != response) {
                    Logger.d("用户通话状态失败--response"+ response.toString()+",e=="+e.getMessage(),new Object[0]);
                }else{
                    Logger.d("用户通话状态失败--e=="+e.getMessage(),new Object[0]);
                }
                // An empty message lets the callback substitute its own default failure text.
                callback.onError("");
            }
        });
    }

    @Override
    public void recordCallLog(String uid,String fid,String call_duration, String channelNum, String callStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("fid",fid);
        map.put("call_duration",call_duration);
        map.put("channelNum",channelNum);
        map.put("callStatus",callStatus);
        // The sign input joins the values in map order; for example uid "a", fid "b", duration
        // "0", channel "ch" and status "0" give "ab0ch0".
        String hash = NUtil.hash(uid+fid+call_duration+channelNum+callStatus);
        map.put("sign",hash);
        Logger.d("记录通话记录--map=="+map.toString(),new Object[0]);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl
                + "/v2/voicecall/recordCallLog", map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // No callback is made for the call log, so nothing on screen depends on whether
                // recording succeeded.
                Logger.d("记录通话记录成功--s=="+s,new Object[0]);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (null != response) {
                    Logger.d("记录通话记录失败--response"+ response.toString()+",e=="+e.getMessage(),new Object[0]);
                }else{
                    Logger.d("记录通话记录失败--e=="+e.getMessage(),new Object[0]);
                }
            }
        });
    }
}
