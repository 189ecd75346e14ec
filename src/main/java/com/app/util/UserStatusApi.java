/*
 * Reports user status events to the status server and builds the signed parameter map for a
 * greeting notification. Both request methods issue a GET through the shared HttpClient to
 * BaseUrl.statusUrl plus a path and log the outcome; the second also forwards the outcome to a
 * UserStatusCallback. The instance is a lazily created singleton. The public static strings are
 * mutable values shared with other classes, such as emptyValue, which AdStatsApi uses for its gid
 * parameter.
 */
package com.app.util;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.ChannelUtil;
import com.gardavan.util.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户状态API封装
 */
public class UserStatusApi {
    private UserStatusApi() {
    }

    private static class InstanceHolder {
        private static final UserStatusApi instance = new UserStatusApi();
    }

    public static final UserStatusApi getInstance() {
        return InstanceHolder.instance;
    }

    private static String baseUrl = "https://s.service.example";

    public static String pushApiPath = "/push/API";
    public static Boolean enabled = true;
    public static String orderApiPath = "/lm-order/API";
    public static String emptyValue = "";
    public static String valueOne = "1";
    public static String valueZero = "0";
    public static String valueTwo = "2";
    public static String valueThree = "3";
    public static String onlineUserModule = "OnlineUser";
    public static String notifyStatusFunc = "notifyStatus";
    public static String notifyGreetFunc = "notifyGreet";
    public static String channelAddFunc = "channelAdd";
    public static String returnGidFunc = "returnGid";
    public static String valueFour="4";
    public static String statModule="stat";

    /**
     * uidKey and userIdKey both hold "uid", so either names the same parameter.
     */
    public static String uidKey = "uid";
    public static String channelKey = "channel";
    public static String userIdKey = "uid";
    public static String fidKey = "fid";
    public static String ptypeKey = "ptype";
    public static String gidKey = "gid";
    public static String genderKey = "gender";


    /**
     * Despite the name it sends a GET, and the result only goes to the log.
     */
    public void postUserStatus(final String path, Map<String, String> params) {
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + path, params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call request, Response response) {
                // The response is printed only when present, so a null response still produces a
                // log line.
                if (response != null) {
                    Logger.d("用户状态  success" + path + result + "   " + response.toString());
                } else {
                    Logger.d("用户状态  success" + path + result + "   ");
                }
            }

            @Override
            public void onError(Call request, Response response, Exception e) {
                if (response != null) {
                    Logger.d("用户状态  fails" + path + e.getMessage() + "   " + response.toString());
                } else {
                    Logger.d("用户状态  fails" + path + e.getMessage() + "   ");
                }
            }
        });
    }

    /**
     * Same request and logging as postUserStatus, after which the outcome is passed to callback
     * when it is not null.
     */
    public void postUserStatusWithCallback(final String path, Map<String, String> params, final UserStatusCallback callback) {
        HttpClient.getInstance().getRequest(BaseUrl.statusUrl + path, params, new StringResponseListener() {
            @Override
            public void onSuccess(String result, Call request, Response response) {
                if (response != null) {
                    Logger.d("用户状态  success" + path + result + "   " + response.toString());
                } else {
                    Logger.d("用户状态  success" + path + result + "   ");
                }
                if (callback != null) {
                    callback.onSuccess(result, request, response);
                }
            }

            @Override
            public void onError(Call request, Response response, Exception e) {
                if (response != null) {
                    Logger.d("用户状态  fails" + path + e.getMessage() + "   " + response.toString());
                } else {
                    Logger.d("用户状态  fails" + path + e.getMessage() + "   ");
                }
                if (callback != null) {
                    callback.onError(request, response, e);
                }
            }
        });
    }

    public void postNothing(String path, Map<String, String> params) {

    }

    /**
     * Static, unlike the request methods, so it can be called without the singleton. The map names
     * the module and function through _mn and _fn and adds user, target, channel, gender and a
     * signature.
     */
    public static Map<String, String> buildUserParams(String userId, String targetId, Context context) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        prefs.getString("Personal_VIP");
        Map<String, String> params = new HashMap<String, String>();
        params.put("_mn", onlineUserModule);
        params.put("_fn", notifyGreetFunc);
        params.put(userIdKey, userId);
        params.put(fidKey, targetId);
        params.put(channelKey, ChannelUtil.getChannel(context));
        // The literal comes first, so a missing preference simply counts as not equal: only a
        // stored "1" sends gender 1, and anything else, including no value, sends 2.
        if ("1".equals(prefs.getString("personalGender"))) {
            params.put(genderKey, "1");
        } else {
            params.put(genderKey, "2");
        }
        // Only the two ids are signed, joined without a separator: userId "7" and targetId "15"
        // hash "715".
        params.put("sign", NUtil.hash(userId + targetId));
        return params;
    }
}
