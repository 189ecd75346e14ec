/*
 * Builds signed HTTP requests for the nearby-people lookup and the like check, and forwards each
 * parsed reply or failure to the NearbyView given in the constructor. Each request puts its
 * parameters in a map, adds a sign hashed from the joined values, logs the map and sends it
 * through the shared HttpClient. Successful replies are parsed from JSON before the callback runs.
 */
package com.example.nearthemapwidget.request;

import com.app.util.NUtil;
import com.example.nearthemapwidget.model.RequestSayHelloBean;
import com.example.nearthemapwidget.param.RequestKeys;
import com.example.nearthemapwidget.presenter.NearbyView;
import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.utilbean.NearTheMapBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class NearbyRequester implements NearbyRemote {
    private NearbyView presenterCallback;

    public NearbyRequester(NearbyView presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    @Override
    public void checkLike(final String userId, final String blank, String type, String token) {
        Map map = new HashMap<>();
        map.put(RequestKeys.userId, userId);
        map.put(RequestKeys.blank, blank);
        map.put(RequestKeys.type, type);
        map.put(RequestKeys.token, token);

        // The sign hashes the four values joined in this fixed order with no separator; userId 12,
        // blank 34, type 1 and token ab give the input 12341ab.
        String sign = NUtil.hash(userId + blank + type + token);
        map.put(RequestKeys.sign, sign);
        // the user token is left out of the log
        Map logMap = new HashMap<>(map);
        logMap.remove(RequestKeys.token);
        Logger.d(logMap.toString() + "");
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1/user/islike", map, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // blank is handed back with the reply so the presenter knows which user the result
                // belongs to.
                presenterCallback.onLikeResult(JsonUtil.fromJson(result, RequestSayHelloBean.class), blank);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Any transport failure becomes the generic request-failure message.
                presenterCallback.showError("");
            }
        }, "");
    }

    @Override
    public void findNearbyPeople(String userId, String longitude, String latitude) {
        Map map = new HashMap<>();
        // userId is not sent as a parameter; it goes into the URL path below, yet it is still part
        // of the sign.
        map.put(RequestKeys.longitude, longitude);
        map.put(RequestKeys.latitude, latitude);
        // Example: user 7, longitude 116.3 and latitude 39.9 hash the string 7116.339.9.
        String sign = NUtil.hash(userId + longitude + latitude);
        map.put(RequestKeys.sign, sign);
        Logger.d(map.toString() + "");
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + "/location/" + userId + "/nearby-people", map, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                presenterCallback.showNearbyPeople(JsonUtil.fromJson(result, NearTheMapBean.class));

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed lookup is shown as the empty-nearby message, not as a request error.
                presenterCallback.showEmpty("");
            }
        }, "请求附近的人地图");
    }
}
