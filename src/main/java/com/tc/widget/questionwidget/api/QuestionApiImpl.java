/*
 * Sends the quiz requests to the server over the shared HTTP client and reports results back to
 * the QuestionPresenter. fetchQuestions and submitAnswer post signed form parameters and parse the
 * JSON reply into QueBean or ResultBean for the presenter. A failed fetch reports null, while a
 * failed submit is only logged. Every fid passed to submitAnswer is kept in selectedGirls, and
 * sendRecommend later posts that list as JSON together with a hash of the user id and the joined
 * ids.
 */
package com.tc.widget.questionwidget.api;

import android.text.TextUtils;

import com.app.util.NUtil;
import com.app.util.ParamSigner;
import com.orhanobut.logger.Logger;
import com.tc.widget.questionwidget.presenter.QuestionPresenter;
import com.tc.widget.questionwidget.modle.QueBean;
import com.tc.widget.questionwidget.modle.ResultBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class QuestionApiImpl implements QuestionApi {
    private QuestionPresenter presenter;
    /**
     * Holds each fid passed to submitAnswer in call order, duplicates included; sendRecommend
     * reads it.
     */
    private ArrayList selectedGirls;

    public QuestionApiImpl(QuestionPresenter presenter) {
        this.presenter = presenter;
        this.selectedGirls=new ArrayList();
    }

    @Override
    public void fetchQuestions(String uid, String prefToken, String personalGener) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", uid);
        params.put("token", prefToken);
        // The sign covers only uid and token, and it is computed before being added, so it is not
        // part of its own input; LinkedHashMap keeps the put order for the signer.
        String sign = ParamSigner.getInstance().signValues(params);
        params.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v4/user/getUserByfirstLogin", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("回答问题--s==" + s);
                presenter.onQuestionsLoaded(JsonUtil.fromJson(s, QueBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null)
                    Logger.d("回答问题--response==" + response.toString() + ",e==" + e.getMessage());
                else
                    Logger.d("回答问题--e==" + e.getMessage());
                // The cast fixes the static type of the null argument, so the presenter receives a
                // null QueBean on any request error.
                presenter.onQuestionsLoaded((QueBean) null);
            }
        });

    }

    @Override
    public void submitAnswer(String fid, String token, String answer, final String recordedId) {
        selectedGirls.add(fid);
        Map<String, String> params = new LinkedHashMap<String, String>();
        // uid comes from the stored personalId, read through the presenter's context, not from the
        // method arguments.
        params.put("uid", SharedPrefsHelper.getInstance(presenter.getContext().getApplicationContext()).getString("personalId"));
        params.put("recordid",recordedId);
        params.put("fid", fid);
        params.put("answer", answer); // 选择答案
        params.put("token", token);
        // Signed over uid, recordid, fid, answer and token, in that order.
        String sign = ParamSigner.getInstance().signValues(params);
        params.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v4/user/AcceptTheAnswer",
                params, new StringResponseListener() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Logger.d("回答问题答案--" + s);
                        presenter.onResultLoaded(JsonUtil.fromJson(s, ResultBean.class));

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (response != null)
                            Logger.d("回答问题答案--response==" + response.toString() + ",e==" + e.getMessage());
                        else
                            Logger.d("回答问题答案--e==" + e.getMessage());
                    }
                }
        );
    }

    @Override
    public void sendRecommend() {
        String uid = SharedPrefsHelper.getInstance(presenter.getContext().getApplicationContext()).getString("personalId");
        // A HashMap here, so key order in the JSON is not fixed; the sign does not depend on it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channel", ChannelUtil.getChannel(presenter.getContext().getApplicationContext()));
        params.put("uid", uid);
        params.put("girls", selectedGirls);

        String str = "";
        // Joins the trimmed ids with commas: ["12", " 34"] gives "12,34", and the sign is the hash
        // of uid followed by that string, so uid "7" hashes "712,34". With no ids, str stays empty
        // and the hash input is just uid. The "girls" entry still carries the untrimmed list.
        if (selectedGirls != null && selectedGirls.size() > 0) {
            for (int i = 0; i < selectedGirls.size(); i++) {
                String girlid = selectedGirls.get(i).toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    girlid = str + "," + girlid;
                }
                str = girlid;
            }
        }
        params.put("sign", NUtil.hash(uid + str));
        final String json = JsonUtil.toJson(params);
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/push/API/recommend", json, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("打招呼后的推送--s==" + s + ",response==" + response + ",json==" + json);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null)
                    Logger.d("打招呼后的推送--response==" + response.toString() + ",e==" + e.getMessage());
                else
                    Logger.d("打招呼后的推送--e==" + e.getMessage());
            }
        });
    }
}
