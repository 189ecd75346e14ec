/*
 * Sends the two roaming-location GET requests through the shared HttpClient and turns each reply
 * into a model bean passed to the callback. Both URLs are built from BaseUrl.statusUrl with the
 * user id in the path. Each request carries a sign parameter hashed by NUtil from the path values.
 * Any network error reaches the callback as an empty message, which the presenter replaces with
 * its default failure text.
 */
package com.tc.widget.roaminglocationwidget.request;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.roaminglocationcontainerwidget.model.AllTheRoamingLocationsBean;
import com.tc.widget.roaminglocationcontainerwidget.model.TheRoamingLocationsBean;
import com.tc.widget.roaminglocationwidget.presenter.RoamingLocationCallback;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RoamingLocationApiImpl implements RoamingLocationApi {
    private RoamingLocationCallback callback;

    public RoamingLocationApiImpl(RoamingLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestAllLocations(String personalId) {
        Map<String, String> params = new HashMap<>();
        params.put("sign", NUtil.hash(personalId));
        Logger.d(params.toString() + "", new Object[0]);
        // For user id "u1" the path is statusUrl + "/location/u1/roaming"; the parsed bean is
        // passed on as is, and the presenter treats a null bean as a failure.
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + "/location/"+ personalId +"/roaming", params,
                new StringResponseListener() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        AllTheRoamingLocationsBean bean = JsonUtil.fromJson(response, AllTheRoamingLocationsBean.class);
                        callback.onAllLocationsLoaded(bean);
                    }
                    @Override
                    public void onError(Call call, Response errorMsg, Exception e) {
                        callback.onAllLocationsFailed("");
                    }
                }, "获取所有漫游位置");
    }

    @Override
    public void requestLocation(String personalId, long roamingId) {
        Map<String, String> params = new HashMap<>();
        // String concatenation joins the id and the decimal roamingId before hashing, so user "u1"
        // with roaming id 42 is signed over "u142".
        params.put("sign", NUtil.hash(personalId + roamingId));
        Logger.d(params.toString() + "", new Object[0]);
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + "/location/"+ personalId +"/roaming/" + roamingId, params,
                new StringResponseListener() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        TheRoamingLocationsBean bean = JsonUtil.fromJson(response, TheRoamingLocationsBean.class);
                        callback.onLocationLoaded(bean);
                    }
                    @Override
                    public void onError(Call call, Response errorMsg, Exception e) {
                        callback.onLocationFailed("");
                    }
                }, "");
    }
}
