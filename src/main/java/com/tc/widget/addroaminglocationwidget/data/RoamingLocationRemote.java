/*
 * Performs the two network calls behind adding a roaming location. addRoamingLocation posts the
 * bean's coordinates, region codes and address as JSON, and setRoamingLocation sends a GET for a
 * given roaming id. Both sign the request with NUtil.hash over the personal id and the sent
 * values, then parse the reply into TheRoamingLocationsBean. Results go to the listener given at
 * construction, which is the presenter, and every error reaches it with an empty message.
 */
package com.tc.widget.addroaminglocationwidget.data;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.widget.addroaminglocationwidget.presenter.AddRoamingResultListener;
import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;
import com.tc.widget.roaminglocationcontainerwidget.model.TheRoamingLocationsBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RoamingLocationRemote implements RoamingLocationSource {
    private AddRoamingResultListener callback;

    public RoamingLocationRemote(AddRoamingResultListener callback) {
        this.callback = callback;
    }

    /**
     * The sign concatenates personalId, longitude, latitude, the province, city and region codes,
     * and address, with no separators and in that exact order, matching the fields placed in the
     * map.
     */
    @Override
    public void addRoamingLocation(String personalId, AddRoamingPositionBean bean) {
        Map<String, String> param = new HashMap<>();
        param.put("longitude", bean.getLongitude());
        param.put("latitude", bean.getLatitude());
        param.put("province_code", String.valueOf(bean.getProvince_code()));
        param.put("city_code", String.valueOf(bean.getCity_code()));
        param.put("region_code", String.valueOf(bean.getRegion_code()));
        param.put("address", bean.getAddress());
        param.put("sign", NUtil.hash(personalId + bean.getLongitude() +
                bean.getLatitude() + bean.getProvince_code() + bean.getCity_code() + bean.getRegion_code() + bean.getAddress()));
        String json = JsonUtil.toJson(param);
        Logger.d("添加漫游位置--json==" + json);
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/location/" + personalId + "/roaming", json, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                // The parsed bean is passed on without a check; the presenter's onAddRoamingResult
                // treats a null bean as a failure.
                TheRoamingLocationsBean bean = JsonUtil.fromJson(response, TheRoamingLocationsBean.class);
                callback.onAddRoamingResult(bean);
            }

            @Override
            public void onError(Call call, Response response1, Exception e) {
                // An empty message makes the presenter fall back to its generic request-failed
                // string.
                callback.onAddRoamingError("");
            }
        }, "添加漫游位置");
    }

    @Override
    public void setRoamingLocation(String personalId, long last_id) {
        Map<String, String> param = new HashMap<>();
        param.put("sign", NUtil.hash(personalId + last_id));
        Logger.d("设置漫游位置--map==" + param.toString());
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + "/location/" + personalId + "/roaming/" + last_id, param, new StringResponseListener() {
            @Override
            public void onSuccess(String response, Call call, Response response1) {
                TheRoamingLocationsBean bean = JsonUtil.fromJson(response, TheRoamingLocationsBean.class);
                callback.onSetRoamingResult(bean);
            }

            @Override
            public void onError(Call call, Response response1, Exception e) {
                callback.onSetRoamingError("");
            }
        }, "设置漫游位置");
    }
}
