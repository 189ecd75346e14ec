/*
 * Sends the two POST requests through the shared HttpClient and reports back to the presenter.
 * sendSayHi posts the uid with the stored token and a ParamSigner signature, then parses the reply
 * into VipSaiHiData. It passes that result to onDataLoaded on success, and passes null on error.
 * checkLike posts one request per target with a hash-based sign. Its reply is only logged, and on
 * success a user-status post follows.
 */
package com.tc.widget.vipsayhiwidget.remote;

import com.app.util.NUtil;
import com.app.util.ParamSigner;
import com.app.util.UserStatusApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.vipsayhiwidget.presenter.SayHiPresenter;
import com.tc.widget.vipsayhiwidget.modle.VipSaiHiData;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SayHiRemoteImpl implements SayHiRemote {
    private SayHiPresenter presenter;

    public SayHiRemoteImpl(SayHiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void sendSayHi(String uid) {
        // LinkedHashMap keeps insertion order, uid then token, when signValues reads the values.
        // The sign is added after signing, so it is not part of its own input.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("uid",uid);

        // Needs the presenter's context from onCreate; a null context throws here.
        String token = SharedPrefsHelper.getInstance(presenter.getContext().getApplicationContext()).getString("userToken");
        params.put("token",token);
        String sign = ParamSigner.getInstance().signValues(params);
        params.put("sign",sign);

        Logger.d("VIP一键打招呼--uid=="+ uid);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl +"/v4/user/getUserByVipOpen",
                params ,new StringResponseListener(){
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("VIP一键打招呼--s=="+s);
                        VipSaiHiData sayHiData = JsonUtil.fromJson(s,VipSaiHiData.class);
                        presenter.onDataLoaded(sayHiData);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null)
                            Logger.d("VIP一键打招呼--response=="+response.toString()+",e=="+e.getMessage());
                        else
                            Logger.d("VIP一键打招呼--e=="+e.getMessage());

                        // Null is still passed on so that the presenter hides the loading
                        // indicator after a failed request.
                        presenter.onDataLoaded(null);
                    }
                });
    }

    @Override
    public void checkLike(String uid, String fid, String type, String token) {
        // HashMap order does not matter here, because the sign is computed from a fixed
        // concatenation rather than from the map.
        Map<String,String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("fid",fid);
        params.put("type",type);
        params.put("token",token);
        // For example, uid "12", fid "34", type "1" and token "t" give "12341t", which is then
        // hashed.
        String alAid = uid+fid+type+token;
        String sign= NUtil.hash(alAid);
        params.put("sign",sign);

        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/islike", params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {

                Logger.d("VIP一键打招呼激活--s=="+result);
                // The reply body is only logged. Any success response, whatever its content,
                // triggers the status post built from uid and fid.
                Map<String, String> userParams = UserStatusApi.buildUserParams(uid, fid, presenter.getContext());
                // 激活
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, userParams);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures are only logged. Neither the presenter nor the widget is told, and the
                // widget has already left the screen.
                if (response != null)
                    Logger.d("VIP一键打招呼激活--response=="+response.toString()+",e=="+e.getMessage());
                else
                    Logger.d("VIP一键打招呼激活--e=="+e.getMessage());
            }
        });
    }
}
