/*
 * Sends advertising and activity statistics to remote endpoints and builds the parameter maps
 * those requests carry. Callers build a map with one of the build methods, then pass it to a
 * request method, which hands it to the shared HttpClient with a fixed base URL and a label.
 * Request outcomes are ignored except in postActivation. The instance is a lazily created
 * singleton, while the URLs and keys are static fields shared by every caller.
 */
package com.app.util;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.Constants;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 广告统计API封装
 */
public class AdStatsApi {
    private AdStatsApi() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the single instance,
     * only on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AdStatsApi instance = new AdStatsApi();
    }

    public static final AdStatsApi getInstance() {
        return InstanceHolder.instance;
    }

    private static String adBaseUrl = "https://data.service.example/tc-admin";
    private static String serverUrl = "https://s.service.example";

    public static String countApiPath = "/count_sys/API";
    private static String advModule = "Advinterface";
    private static String countAdvFunc = "countAdv";
    private static String advIdKey = "advid";
    private static String logTypeKey = "logType";
    public static String tokenKey = "token";
    public static String valueOne = "1";
    public static String valueTwo = "2";
    public static String valueThree = "3";


    /**
     * Posts params to adBaseUrl plus path; both outcomes are discarded, so callers get no signal
     * of failure.
     */
    public void postAdEvent(final String path, Map<String, String> params) {
        HttpClient.getInstance().postRequest(adBaseUrl + path, params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call request, Response response) {
            }

            @Override
            public void onError(Call request, Response response, Exception e) {
            }
        }, "埋点检测");
    }

    /**
     * Like postAdEvent, but a successful response records the device identifier from params in
     * shared preferences.
     */
    public void postActivation(final Context context, final String path, final Map<String, String> params) {
        HttpClient.getInstance().postRequest(adBaseUrl + path, params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call request, Response response) {
                // The map is read when the response arrives, not when the request is made, so
                // changes made to it after this call affect the stored value; a null or empty map
                // stores nothing.
                if (params != null && params.size() > 0) {
                    SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
                    prefs.putString("ACTIVATET_the_DEVICE", params.get(Constants.imeiKey));
                }
            }

            @Override
            public void onError(Call request, Response response, Exception e) {
            }
        }, "埋点检测");
    }

    public void postNothing(String path, Map<String, String> params) {

    }

    /**
     * Values go into a HashMap, so iteration order is not insertion order, and any signature built
     * by joining values in iteration order, as ParamSigner does, depends on that order. The user
     * id comes from the stored personalId preference.
     */
    public Map<String, String> buildUserParams(String sid, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("_mn", Constants.go2Value);
        params.put("_fn", Constants.goAction);
        params.put(Constants.gidKey, UserStatusApi.emptyValue);
        params.put(Constants.sidKey, sid);

        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        params.put(Constants.uidKey, prefs.getString("personalId"));

        return params;
    }

    /**
     * 广告展示统计
     */
    public void postAdLog(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            Logger.d("广告统计--map==" + params.toString());
        }
        // Unlike the post methods, this sends a GET to the advert URL; params are passed on even
        // when null or empty, though the log line above is skipped in those cases.
        HttpClient.getInstance().getRequest(BaseUrl.advertUrl + "/ad/adLog", params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call request, Response response) {
                // 不作处理
            }

            @Override
            public void onError(Call request, Response response, Exception e) {
                // 不作处理
            }
        }, "广告统计");
    }

    public Map<String, String> buildAdLogParams(String logType, String adId, Context context) {
        // A LinkedHashMap keeps insertion order, so iteration yields userId, adId, logType, sno in
        // that order, for example when ParamSigner joins the values.
        Map<String, String> params = new LinkedHashMap<String, String>();
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        params.put("userId", prefs.getString("personalId"));
        params.put("adId", adId);
        params.put(logTypeKey, logType);
        params.put("sno", "");
        return params;
    }

    public Map<String, String> buildCountParams(String type, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("_mn", Constants.onlineUserKey);
        params.put("_fn", Constants.userInfoNoticeKey);
        params.put(Constants.uidAltKey, SharedPrefsHelper.getInstance(context).getString("personalId"));
        params.put("type", type);
        // The signature covers only the user id and type joined without a separator: personalId
        // "42" and type "3" hash the string "423".
        params.put("sign", NUtil.hash(SharedPrefsHelper.getInstance(context).getString("personalId") + type));
        return params;
    }
}
