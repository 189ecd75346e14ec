/*
 * Builds and posts the feedback form request and routes the reply back to the presenter that owns
 * this sender. send packs user id, text, channel and token, plus a sign value derived from them,
 * into a string map and posts it asynchronously. A successful reply is parsed into a FeedbackBean
 * and handed to FeedbackPresenter.handleResult. A failure goes to the presenter's view through
 * requestDataFail.
 */
package com.tc.weiget.feedbackweiget.controller;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.weiget.feedbackweiget.constant.FeedbackApi;
import com.tc.weiget.feedbackweiget.constant.FeedbackParams;
import com.tc.weiget.feedbackweiget.model.FeedbackBean;
import com.tc.weiget.feedbackweiget.presenter.FeedbackPresenter;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FeedbackSender {
    private final FeedbackPresenter presenter;

    public FeedbackSender(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public void send(String userId, String msg, String channelValue,String token) {
        Map<String, String> param = new HashMap<>();
        param.put(FeedbackParams.keyUid, userId);
        param.put(FeedbackParams.keyOpinion, msg);
        param.put(FeedbackParams.keyId, channelValue);
        param.put(FeedbackParams.keyToken, token);
        // signature over all request values in order
        param.put(FeedbackParams.keySign, NUtil.hash(userId + msg + channelValue + token));

        // The endpoint is the API base URL plus version segment 1, e.g. apiUrl + "/v1" +
        // "/user/insertOpinion"; the call returns at once and the listener runs later.
        HttpClient.getInstance().postRequest(BaseUrl.apiUrl + "/v" + 1 + FeedbackApi.insertOpinionPath, param, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("FeedbackController()--s==" + s, new Object[0]);
                // The raw reply is logged before parsing, and the parsed bean decides what the
                // view shows.
                presenter.handleResult(JsonUtil.fromJson(s, FeedbackBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.d("FeedbackController()--e==" + e.getMessage(), new Object[0]);
                // The exception text is only logged; the view always receives the same fixed
                // message, whatever the cause.
                presenter.getIView().requestDataFail("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
            }

        });
    }
}
