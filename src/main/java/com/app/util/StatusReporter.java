/*
 * Builds and uploads two status reports for the signed-in user: an online-state heartbeat and the
 * last stored GPS position. Each report works in two steps: a build method reads shared
 * preferences and returns a signed bean or null, and the matching send method checks the bean
 * again and posts it as JSON. The uid goes into the URL path rather than the body, yet it is part
 * of each signed string. Results are only logged, and no caller is told of success or failure.
 */
package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.state.UserStateManager;
import com.gardavan.util.AppUtils;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.HartbeatPackageBean;
import com.gardavan.utilbean.UpdateLocationBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class StatusReporter {
    private static volatile StatusReporter instance = null;

    //1.目标：单例
    private StatusReporter() {
    }

    /**
     * Created lazily once; volatile plus the lock keeps concurrent first calls to a single
     * instance.
     */
    public static StatusReporter getInstance() {

        if (instance == null) {
            synchronized (StatusReporter.class) {
                if (instance == null) {
                    instance = new StatusReporter();
                }
            }
        }
        return instance;
    }


    /**
     * 封装 心跳包
     */
    public HartbeatPackageBean  buildHeartbeat(Context context){
        if (context != null){
            String uid = SharedPrefsHelper.getInstance(context).getString("personalId");
            // State 3 means foreground, 2 means background and idle according to UserStateManager,
            // and 1 means background but not idle.
            String state = "1";
            if (AppUtils.isAppInForeground(context)){
                //在前台
                state = "3";
            }else{
                if (UserStateManager.getInstance().isIdle()) {
                    state = "2";
                }
            }
            //2.验证参数
            if(TextUtils.isEmpty(uid)
                    || TextUtils.isEmpty(state)) {
                // Returns null when no uid is stored, so callers get a null bean, which
                // sendHeartbeat ignores.
                return null;
            }

            //3.请求参数
            String sign = NUtil.hash(uid+state);
            return new HartbeatPackageBean(uid,state,sign);
        }
        return null;
    }

    /**
     * 上传心跳包
     */
    public void sendHeartbeat(HartbeatPackageBean bean   ) {
        if(null == bean) {
            return;
        }
        //1.目标：拆解bean
        String state = bean.getState();
        String uid = bean.getUid();
        String sign = bean.getSign();

        //2.验证参数
        if(TextUtils.isEmpty(state)
                || TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(sign)) {
            return;
        }

        //3.目标：网络请求  封装成map    请求
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("sign", sign);

        // Serialised with JsonUtil and posted as a JSON body, not as a form.
        String json = JsonUtil.toJson(params);

        Logger.d((Object) ("心跳==json==" + json));
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/m15/online/" + uid ,json ,new StringResponseListener(){

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d((Object) ("心跳成功==" + result));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The response is null when none was received, and in that case only the exception
                // message is logged.
                if (response != null){
                    Logger.d((Object) ("心跳失败--response==" + response.toString() + e.getMessage()));
                }else{
                    Logger.d((Object) ("心跳失败==" + e.getMessage()));
                }
            }
                });
    }

    /**
     * 封装 经纬度
     */
    public UpdateLocationBean  buildLocationUpdate(Context context  ){
        if (context != null){
            SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
            String uid = sharedPrefsHelper.getString("personalId");
            // Coordinates are stored as strings under these keys and sent exactly as stored, so
            // their text form is what gets signed.
            String longitude = sharedPrefsHelper.getString("LOACTION_LONGITUDE");
            String latitude = sharedPrefsHelper.getString("LOACTION_LATITUDE");
            String gender = sharedPrefsHelper.getString("personalGender");
            //2.验证参数
            if(TextUtils.isEmpty(uid)
                    || TextUtils.isEmpty(longitude)
                    || TextUtils.isEmpty(latitude)
                    || TextUtils.isEmpty(gender)) {
                // Any missing value, such as no saved location yet, yields null and no upload.
                return null;
            }

            //3.请求参数
            String sign = NUtil.hash(uid+longitude+latitude+gender);
            UpdateLocationBean updateLocationBean =new UpdateLocationBean(uid,longitude,latitude,gender,sign);

            return updateLocationBean;
        }
        return null;
    }

    /**
     * 上传 经纬度
     */
    public void uploadLocation(UpdateLocationBean bean  ){
        if(null == bean) {
            return;
        }
        //1.目标：拆解bean
        String uid = bean.getUid();
        String longitude = bean.getLongitude();
        String latitude = bean.getLatitude();
        String gender = bean.getGender();
        String sign = bean.getSign();
        //2.验证参数
        if(TextUtils.isEmpty(uid)
                || TextUtils.isEmpty(longitude)
                || TextUtils.isEmpty(latitude)
                || TextUtils.isEmpty(gender)
                || TextUtils.isEmpty(sign)) {
            // Rejects a bean with any empty field, so a bean built elsewhere without a sign is
            // never sent.
            return;
        }

        //3.目标：网络请求  封装成map    请求
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("gender", gender);
        params.put("sign", sign);

        String json = JsonUtil.toJson(params);

        Logger.d((Object) ("经纬度==json==" + json + ",uid==" +uid ));
        // Same JSON POST pattern as the heartbeat, but to the gps path for this uid.
        HttpClient.getInstance().postJson(BaseUrl.statusUrl + "/m15/gps/" + uid  ,json ,new StringResponseListener(){

            @Override
            public void onSuccess(String result, Call call, Response response) {
                Logger.d((Object) ("上传经纬度成功==" + result));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (response != null){
                    Logger.d((Object) ("上传经纬度失败--response==" + response.toString() + e.getMessage()));
                }else{
                    Logger.d((Object) ("上传经纬度失败==" + e.getMessage()));
                }
            }
        });
    }




}
