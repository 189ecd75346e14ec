/*
 * Network layer for the recommend widget. loadWomen posts the stored uid and token with a
 * signature, parses the reply into a RecommendWomenBean and passes it to
 * presenter.showRecommendWomen, or passes null on error. likeWoman records the fid and posts it
 * with a signature; its reply is only logged. pushRecommend sends every recorded fid, the uid and
 * the app channel as JSON, signed with a hash of the uid plus the comma-joined ids. Every request
 * reads shared preferences through presenter.getContexts, so that context must be available before
 * any call.
 */
package com.tc.widget.recommendwomenwidget.repository;

import android.text.TextUtils;

import com.app.util.NUtil;
import com.app.util.ParamSigner;
import com.orhanobut.logger.Logger;
import com.tc.widget.recommendwomenwidget.bean.RecommendWomenBean;
import com.tc.widget.recommendwomenwidget.presenter.RecommendWomenPresenter;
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

public class RecommendWomenRepositoryImpl implements RecommendWomenRepository {

    private RecommendWomenPresenter presenter;
    /**
     * Fids in the order they were liked; nothing here removes entries, so pushRecommend sends
     * every fid liked during this object's life, duplicates included.
     */
    private ArrayList<String> likedIds;

    public RecommendWomenRepositoryImpl(RecommendWomenPresenter presenter) {
        this.presenter = presenter;
        likedIds = new ArrayList<String>();
    }

    @Override
    public void loadWomen() {
        // A LinkedHashMap keeps uid then token in insertion order when the map is handed to
        // signValues.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", SharedPrefsHelper.getInstance(presenter.getContexts().getApplicationContext()).getString("personalId"));
        params.put("token", SharedPrefsHelper.getInstance(presenter.getContexts().getApplicationContext()).getString("userToken"));
        String sign = ParamSigner.getInstance().signValues(params);
        // The signature is added after it is computed, so it does not cover itself.
        params.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v4/user/getUserBySecondLogin", params, new StringResponseListener() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d("强烈推荐 " + result);
                RecommendWomenBean recommendWomenBean = JsonUtil.fromJson(result, RecommendWomenBean.class);
                presenter.showRecommendWomen(recommendWomenBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null) {
                    Logger.d("强烈推荐--response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d("强烈推荐--e==" + e.getMessage());
                }
                // On error the presenter still gets a callback, with null, so it can end its
                // loading state.
                presenter.showRecommendWomen(null);
            }
        });
    }

    @Override
    public void likeWoman(String fid) {
        // The fid is recorded before the request, so it stays in likedIds even if the request
        // fails.
        likedIds.add(fid);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", SharedPrefsHelper.getInstance(presenter.getContexts().getApplicationContext()).getString("personalId"));
        params.put("fid", fid);
        params.put("token", SharedPrefsHelper.getInstance(presenter.getContexts().getApplicationContext()).getString("userToken"));
        String sign = ParamSigner.getInstance().signValues(params);
        params.put("sign", sign);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v4/user/saveUserByLogin", params, new StringResponseListener() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d("强烈推荐答案--s==" + result);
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

    @Override
    public void pushRecommend() {
        // 提交推荐
        final String uid = SharedPrefsHelper
                .getInstance(presenter.getContexts().getApplicationContext()).getString("personalId");
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("channel", ChannelUtil.getChannel(presenter.getContexts().getApplicationContext()));
        paramsMap.put("uid", uid);
        // The list itself goes into the map, so the JSON carries the fids as an array, untrimmed.
        paramsMap.put("girls", likedIds);
        String girlId = "";
        // Trimmed ids are joined with commas: [" 12", "34 "] becomes "12,34"; an empty list leaves
        // girlId as "".
        if (likedIds != null && likedIds.size() > 0) {
            for (int i = 0; i < likedIds.size(); i++) {
                String singleId = likedIds.get(i).toString().trim();
                if (!TextUtils.isEmpty(girlId)) {
                    singleId = girlId + "," + singleId;
                }
                girlId = singleId;
            }
        }
        // The signature hashes the uid concatenated directly with the joined ids; for example, uid
        // "7" and ids "12,34" give hash("712,34").
        paramsMap.put("sign", NUtil.hash(uid + girlId));
        String json = JsonUtil.toJson(paramsMap);
        // This request goes to statusUrl as a JSON body, unlike the form posts to loveUrl above.
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/push/API/recommend", json, new StringResponseListener() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d("打招呼后的推送-----s==" + result + ",json==" + json);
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
