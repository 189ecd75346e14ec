/*
 * Posts the two one-key greeting requests and passes their JSON replies back to the presenter.
 * Each request sends its fields plus a sign, which is a hash of the same values concatenated in a
 * fixed order. Changing a field therefore means changing the signed string to match. The presenter
 * supplies the context for preferences and channel, and its view receives failures through
 * getIView.
 */
package com.tc.widget.onekeysayhiwidget.api;

import com.app.eventbean.OneKeyResultBean;
import com.app.util.NUtil;
import com.app.util.UserStatusApi;
import com.orhanobut.logger.Logger;
import com.tc.widget.onekeysayhiwidget.presenter.OneKeyPresenter;
import com.tc.widget.onekeysayhiwidget.modle.OneKeyData;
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

public class SayHiApiImpl implements SayHiApi {
    private OneKeyPresenter presenter;

    public SayHiApiImpl(OneKeyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void sendGreet(final String uid, String token, final String uids) {
        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("fid", uids);
        params.put("type", "1");
        params.put("token", token);
        // The values are concatenated in the order uid, uids, type, token. For example, uid "7",
        // uids "12,34" and token "t" hash the string "712,341t".
        params.put("sign", NUtil.hash(uid + uids + "1" + token));
        Logger.d(uid + "  " + uids, new Object[0]);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/lb/user/greet", params, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                // The reply is parsed into an OneKeyResultBean, and the presenter then tells the
                // view that the request finished.
                presenter.handleGreetResult(JsonUtil.fromJson(response, OneKeyResultBean.class));
                //上报用户状态
                Map<String, String> userMap = UserStatusApi.buildUserParams(uid, uids, presenter.getContext());
                UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, userMap);
                //每个招呼对象各上报一次统计
                for (int i = 0; i < uids.split(",").length; i++) {
                    presenter.sendGreetTip();
                    presenter.sendGreetReply(SharedPrefsHelper.getInstance(presenter.getContext()).getString("isHasPay"));

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d(response.toString(), new Object[0]);
                }
                // Every failure, with or without a response, is reported to the view with empty
                // text, which ends in a reload.
                presenter.getIView().requestDataFail("");
            }
        });
    }

    @Override
    public void loadOneKeyGreet(final String uid, String token) {
        Map<String, String> params = new HashMap();
        params.put("uid", uid);
        params.put("gender", SharedPrefsHelper.getInstance(presenter.getContext()).getString("personalGender"));
        params.put("channel", ChannelUtil.getChannel(presenter.getContext()));
        params.put("token", token);
        // The sign covers uid, stored gender, channel and token in that order, matching the values
        // placed in the map above.
        params.put("sign", NUtil.hash(uid + SharedPrefsHelper.getInstance(presenter.getContext()).getString("personalGender") + ChannelUtil.getChannel(presenter.getContext()) + token));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/lb/user/getOneKeyGreet", params, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                Logger.d("一键打招呼  " + response, new Object[0]);
                // Parsing success is not checked here; handleOneKeyData filters the result by its
                // code.
                presenter.handleOneKeyData(JsonUtil.fromJson(response, OneKeyData.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures without a response object are not forwarded, so the view gets no
                // callback for them.
                if (response != null) {
                    presenter.getIView().requestDataFail("");
                }
            }
        });

    }
}
