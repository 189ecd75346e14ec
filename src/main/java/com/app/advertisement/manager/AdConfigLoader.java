/*
 * Sends one GET per call with the user id as its only query parameter and parses the string answer
 * into AdBean. When the answer holds a data block, it replaces the whole ad set in AdRepository,
 * which getFilteredAds then reads.
 */
package com.app.advertisement.manager;

import android.content.Context;

import com.app.advertisement.bean.AdBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fetches the ads, the ad script and the conditions of a user from /ad/getOpenAdAndLua and hands
 * them to AdRepository; a failed fetch keeps what it held.
 */
public class AdConfigLoader {
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AdConfigLoader instance = new AdConfigLoader();

    public static AdConfigLoader getInstance() {
        return instance;
    }

    public void fetchAds(final Context context, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        HttpClient.getInstance().getRequest(BaseUrl.advertUrl + "/ad/getOpenAdAndLua", params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AdBean adBean = JsonUtil.fromJson(s, AdBean.class);
                // A failed parse or an answer without data leaves the earlier ads in place rather
                // than clearing them.
                if (adBean != null && adBean.getData() != null) {
                    AdRepository.getInstance(context).setAdData(adBean.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });
    }
}
