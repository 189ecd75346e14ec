/*
 * Collects girl ids in memory and posts them, together with the user id and channel, as a signed
 * JSON greeting push. addGirlId keeps only its first argument. sendGreetingPush builds the request
 * body from every id added so far and only logs the response.
 */
package com.tc.widget.man_recommended_essay_questionbean_widget.delegate;

import android.text.TextUtils;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.man_recommended_essay_questionbean_widget.presenter.ContextProvider;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class EssayQuestionPresenter implements EssayQuestionContract {

    /**
     * Nothing here clears this list, so each push includes every id added since construction,
     * duplicates included.
     */
    private ArrayList girlIds;
    private ContextProvider view;

    public EssayQuestionPresenter(ContextProvider view) {
        this.view = view;
        girlIds = new ArrayList();
    }

    @Override
    public void addGirlId(final String s, final String s1, final String s2, final String s3) {
        // Only s is stored; s1, s2 and s3 are ignored.
        girlIds.add(s);
    }

    @Override
    public void sendGreetingPush() {

        // There is no empty-id check; whatever value the preference returns is sent and signed.
        String uid = SharedPrefsHelper.getInstance(view.getContext()).getString("personalId");

        Map<String, Object> pramMapTo = new HashMap<>();
        pramMapTo.put("channel", ChannelUtil.getChannel(view.getContext()));
        pramMapTo.put("uid", uid);
        // The list goes into the body with its ids untrimmed, while the signature below uses
        // trimmed ids.
        pramMapTo.put("girls", girlIds);
        // 签名：uid 拼接逗号分隔的女士id
        String girls = "";
        // Joins trimmed ids with commas: a, b gives "a,b". A blank id before any non-blank one
        // adds nothing (" ", "b" gives "b"), but a blank id after one leaves an empty slot ("a",
        // "", "b" gives "a,,b").
        if (girlIds != null && girlIds.size() > 0) {
            for (int i = 0; i < girlIds.size(); i++) {
                String girlsTo = girlIds.get(i).toString().trim();
                if (!TextUtils.isEmpty(girls)) {
                    girlsTo = girls + "," + girlsTo;
                }
                girls = girlsTo;
            }
        }
        // With no ids, girls stays empty and the signature covers uid alone.
        pramMapTo.put("sign", NUtil.hash(uid + girls));

        final String json = JsonUtil.toJson(pramMapTo);


        Logger.d("打招呼后的推送--json==" + json, new Object[0]);

        String url = BaseUrl.statusUrl + "/push/API/recommend";
        // Both outcomes are only logged; nothing is reported to the caller.
        HttpClient.getInstance().postJson(url, json, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("打招呼后的推送--s==" + s + ",response==" + response + ",json==" + json, new Object[0]);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("打招呼后的推送--response==" + response.toString() + ",e==" + e.getMessage(), new Object[0]);
                } else {
                    Logger.d("打招呼后的推送--e==" + e.getMessage(), new Object[0]);
                }
            }
        });
    }
}
