/*
 * Sends the personal-page requests over the shared HttpClient and reports to the MineCallback
 * given at construction: user info, photo uploads with progress, the assistant URL lookup and the
 * group-function switch. Each request builds a HashMap of form fields plus a sign field hashed
 * from the other values, posts it under BaseUrl.loveUrl, and parses the JSON reply into a model
 * bean with JsonUtil. Version segments differ by endpoint: user info and uploads use "/v2", the
 * switch uses "/v1", and the assistant lookup has none.
 */
package com.tc.weiget.mineweiget.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.weiget.mineweiget.presenter.MineCallback;
import com.tc.weiget.mineweiget.constants.ApiUrls;
import com.tc.weiget.mineweiget.constants.RequestParams;
import com.tc.weiget.mineweiget.model.AddPhotoBean;
import com.tc.weiget.mineweiget.model.GroupFunctionSwitchBean;
import com.tc.weiget.mineweiget.model.LitterHelperUrlBean;
import com.tc.weiget.mineweiget.model.UserInfoBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.network.UploadListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 调用接口
 * 主要用来放网络请求数据
 */

public class MineApi {


    private MineCallback callback;
    private String path;//用来存放图片上传接口的url地址

    public MineApi(MineCallback callback) {
        this.callback = callback;
    }


    /**
     * 请求信息：
     *
     */
    public void requestUserInfo(String personalId) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.uidParam, personalId);
        // The sign is hashed from the uid alone.
        params.put(RequestParams.signParam, NUtil.hash(personalId));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2" + BaseUrl.userInfoPath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.onUserInfoLoaded(JsonUtil.fromJson(s, UserInfoBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.showNetworkError();
            }
        });
    }


    /**
     * 图片上传接口
     */
    public void uploadPhoto(String personalId, String possibleUserToken, final String fileName, File file, final String imgType) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.uidParam, personalId);
        params.put(RequestParams.tokenParam, possibleUserToken);
        // The sign covers uid followed by token, in that order.
        params.put(RequestParams.signParam, NUtil.hash(personalId + possibleUserToken));
        // Only "icon" and "gallery" set path. Any other imgType reuses the previous upload's path
        // on this instance, or null if none came before.
        if ("icon".equals(imgType)) {
            path = ApiUrls.updImgUrl;
        } else if ("gallery".equals(imgType)) {
            path = ApiUrls.updImgsUrl;
        }

        // fileName is the multipart field name. The URL is loveUrl + "/v2" + path, so an imgType
        // of "icon" targets updImgUrl.
        HttpClient.getInstance().uploadFile(BaseUrl.loveUrl + "/v2" + path, params, fileName, file, new UploadListener() {
            @Override
            public void onUploadSuccess(String s, Call call, Response response) {
                Logger.d("成功--s==" + s + ",call==" + call + ",response==" + response );
                callback.onPhotoAdded(JsonUtil.fromJson(s, AddPhotoBean.class));
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                Logger.d("失败--e==" + e.getMessage());
                // Upload failure goes to onNetworkError, while a failed user-info request goes to
                // showNetworkError.
                callback.onNetworkError();
            }

            @Override
            public void onUploadProgress(long current, long total, float progress, long networkSpeed) {
                Logger.d("已上传" + current / 1024 + "KB, 共" + total / 1024 + "KB;" );
                // Only byte counts are forwarded; the progress fraction and networkSpeed are
                // dropped.
                callback.updateProgress(current,total);
            }
        });
    }


    /**
     * 获取小助手地址
     * @param uid
     */
    public void requestAssistant(String uid){
        Map<String, String> params = new HashMap<>();
        // Here the uid is sent under escapeNameParam rather than uidParam, and it is signed alone.
        params.put(RequestParams.escapeNameParam, uid);
        params.put(RequestParams.signParam, NUtil.hash(uid));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + ApiUrls.constantUrl, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("获取小助手成功s==" + s );
                callback.saveLitterHelperUrl(JsonUtil.fromJson(s, LitterHelperUrlBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failure is only logged. The callback is not told, so no assistant URL gets
                // saved.
                Logger.d("获取小助手失败e==" + e.getMessage() );
            }
        });

    }

    /**
     * 设置群功能开关
     * @param possibleUserToken
     * @param status
     */
    public void requestGroupFunctionSwitch(String possibleUserToken,String status){
        Map<String, String> params = new HashMap<>();
        // The first argument is sent under uidParam, and the sign hashes it concatenated with
        // status: values "a" and "1" are signed as "a1".
        params.put(RequestParams.uidParam, possibleUserToken);
        params.put(RequestParams.statusParam, status);
        params.put(RequestParams.signParam, NUtil.hash(possibleUserToken + status));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiUrls.groupFunctionUrl, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.onGroupFunctionSwitch(JsonUtil.fromJson(s, GroupFunctionSwitchBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failure is reported by calling updateAvatar with an empty string; the response
                // and exception are unused.
                callback.updateAvatar("");
            }
        });
    }
}
