/*
 * Sends the user-info request and photo uploads over the shared HttpClient and hands every outcome
 * to the MineManCallback given at construction. Each request builds a HashMap of form fields plus
 * a sign field hashed from the other values, then posts to BaseUrl.loveUrl plus "/v2" plus an
 * endpoint path. JSON replies are parsed with JsonUtil into UserInfoBean or AddPhotoBean before
 * the callback sees them, and upload progress is forwarded as raw byte counts.
 */
package com.tc.weiget.minemanweiget.api;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.weiget.mineweiget.constants.ApiUrls;
import com.tc.weiget.mineweiget.constants.RequestParams;
import com.tc.weiget.mineweiget.model.AddPhotoBean;
import com.tc.weiget.mineweiget.model.UserInfoBean;
import com.tc.weiget.minemanweiget.presenter.MineManCallback;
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
 * 发起网络请求接口
 */

public class MineManApiImpl implements MineManApi {


    private MineManCallback callback;
    /**
     * Set on each upload from imgType, and only "icon" and "gallery" change it. Any other imgType
     * reuses the path of the previous upload on this instance, and before any such upload it is
     * null.
     */
    private String path;//用来存放图片上传接口的url地址

    public MineManApiImpl(MineManCallback callback) {
        this.callback = callback;
    }


    /**
     * 请求信息：
     *
     */
    public void requestUserInfo(String personalId) {
        Map<String, String> params = new HashMap<>();
        params.put(RequestParams.uidParam, personalId);
        // The sign is the NUtil hash of the uid alone, so it has to match whatever is sent under
        // uidParam.
        params.put(RequestParams.signParam, NUtil.hash(personalId));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2" + BaseUrl.userInfoPath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                callback.showUserInfo(JsonUtil.fromJson(s, UserInfoBean.class));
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
        // The sign covers uid then token, concatenated in that order to match the two fields sent;
        // reordering the concatenation changes the hash.
        params.put(RequestParams.signParam, NUtil.hash(personalId + possibleUserToken));
        if ("icon".equals(imgType)) {
            path = ApiUrls.updImgUrl;
        } else if ("gallery".equals(imgType)) {
            path = ApiUrls.updImgsUrl;
        }
        // fileName is the multipart field name for the file, not its name on disk.
        // MineManPresenter passes "file" here and passes its own fileName argument as imgType.
        HttpClient.getInstance().uploadFile(BaseUrl.loveUrl + "/v2" + path, params, fileName, file, new UploadListener() {
            @Override
            public void onUploadSuccess(String s, Call call, Response response) {
                Logger.d("成功--s==" + s + ",call==" + call + ",response==" + response );
                callback.showPhotoResult(JsonUtil.fromJson(s, AddPhotoBean.class));
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                Logger.d("失败--e==" + e.getMessage());
                callback.showUploadFailed();
            }

            @Override
            public void onUploadProgress(long current, long total, float progress, long networkSpeed) {
                Logger.d("已上传" + current / 1024 + "KB, 共" + total / 1024 + "KB;" );
                // Only byte counts reach the callback, while progress and networkSpeed are
                // dropped. The view must work out any percentage itself: 512000 of 1024000 bytes
                // gives 50%.
                callback.showProgress(current,total);
            }
        });
    }

}
