/*
 * Requests area data from the server with a signed POST and hands the parsed result to a
 * SearchPresenterView, which also supplies the Context for reading stored credentials and the
 * channel.
 */
package com.syvevia.searchweiget.search.model;

import android.content.Context;

import com.app.util.NUtil;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.syvevia.searchweiget.filtratesearch.model.CityDataRequltBean;
import com.syvevia.searchweiget.search.presenter.SearchPresenterView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  @类描述 获取城市数据
 */

public class CityDataRequest {
    private SearchPresenterView view;

    public CityDataRequest(SearchPresenterView view) {
        this.view = view;
    }

    /**
     * Builds the form from the stored user id and token plus the app channel; the sign is a hash
     * of uid, channel and token concatenated in that order, so changing the order or any field
     * changes the signature.
     */
    public void requestCityData() {
        Context context = view.getContext();
        SharedPrefsHelper instance = SharedPrefsHelper.getInstance(context);
        String uid = instance.getString("personalId");
        String channel = ChannelUtil.getChannel(context);
        String token = instance.getString("userToken");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("channel", channel);
        map.put("token", token);
        String sign = uid + channel + token;
        sign = NUtil.hash(sign);
        map.put("sign", sign);
        String url = BaseUrl.loveUrl + "/v2/getAreaByParent";
        // The request is asynchronous: results reach the view only through these callbacks,
        // success with the parsed bean and error with no details.
        HttpClient.getInstance().postRequest(url, map, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                com.orhanobut.logger.Logger.d("requestCityData--s==" + s, new Object[0]);
                CityDataRequltBean bean = JsonUtil.fromJson(s, CityDataRequltBean.class);
                view.onCityDataLoaded(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                com.orhanobut.logger.Logger.d("requestCityData--e==" + e.getMessage(), new Object[0]);
                view.onCityDataFailed();
            }
        });

    }
}
