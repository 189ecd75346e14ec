/*
 * Sends likes and the follow-up push for the pair-by-pair recommendation widget. likeWoman records
 * each liked id in likedIds and posts a signed form request right away. pushInvitation later reads
 * the same list to build one JSON request naming every liked user. Both read the current user's
 * ids from shared preferences through the presenter's application context, and both only log the
 * server's reply or error.
 */
package com.tc.widget.man_recommended_women_widget.model;

import android.text.TextUtils;

import com.app.util.NUtil;
import com.app.util.ParamSigner;
import com.orhanobut.logger.Logger;
import com.tc.widget.man_recommended_women_widget.presenter.WomenRecommendPresenter;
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

public class WomenRecommendModelImpl implements WomenRecommendModel {

    private WomenRecommendPresenter presenter;
    /**
     * Grows with every like and is never cleared here, so each push carries every id liked during
     * this model's lifetime, duplicates included.
     */
    private ArrayList<String> likedIds;

    public WomenRecommendModelImpl(WomenRecommendPresenter presenter) {
        this.presenter = presenter;
        likedIds = new ArrayList<>();
    }

    // 点喜欢
    @Override
    public void likeWoman(String oid) {
        likedIds.add(oid);
        // LinkedHashMap keeps uid, fid and token in insertion order for signValues. sign is added
        // only after it has been computed over those three.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", SharedPrefsHelper.getInstance(presenter.getAppContext()).getString("personalId"));
        params.put("fid", oid);
        params.put("token", SharedPrefsHelper.getInstance(presenter.getAppContext()).getString("userToken"));
        params.put("sign", ParamSigner.getInstance().signValues(params));
        // the user token is kept out of the log
        Map<String, String> logParams = new LinkedHashMap<>(params);
        logParams.remove("token");
        Logger.d("强烈推荐答案--" + logParams.toString());
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v4/user/saveUserByLogin", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("强烈推荐答案--s==" + s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("强烈推荐答案--response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("强烈推荐答案--e==" + e.getMessage());
                }
            }
        });
    }

    // 打招呼后的推送
    @Override
    public void pushInvitation() {
        final String uid = SharedPrefsHelper.getInstance(presenter.getAppContext()).getString("personalId");

        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", ChannelUtil.getChannel(presenter.getAppContext()));
        params.put("uid", uid);
        // The raw list goes into the JSON body unjoined; the comma-joined form below is used only
        // for the signature.
        params.put("girls", likedIds);
        // girls joins the trimmed ids with commas, e.g. ["12", " 34"] gives "12,34"; with no likes
        // it stays empty.
        String girls = "";
        if (likedIds != null && likedIds.size() > 0) {
            for (int i = 0; i < likedIds.size(); i++) {
                String temp = likedIds.get(i).toString().trim();
                if (TextUtils.isEmpty(girls)) {
                    girls = temp;
                } else {
                    girls = girls + "," + temp;
                }
            }
        }

        // The signature hashes the uid followed by the joined string, e.g. uid 7 with "12,34"
        // hashes "712,34". With no likes, only the uid is hashed.
        params.put("sign", NUtil.hash(uid + (girls)));
        final String json = JsonUtil.toJson(params);
        Logger.d("打招呼后的推送-----json==" + json);
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/push/API/recommend", json, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("打招呼后的推送-----s==" + s + ",json==" + json);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("打招呼后的推送--response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("打招呼后的推送--e==" + e.getMessage());
                }
            }
        });
    }
}
