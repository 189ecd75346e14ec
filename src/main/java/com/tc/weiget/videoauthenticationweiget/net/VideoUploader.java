/*
 * Uploads a video file for authentication and passes the outcome to a VideoAuthPresenter.
 * uploadVideo builds a parameter map of uid, token and a sign computed by NUtil.hash over uid
 * followed by token. It then sends the file, tagged with type, to the versioned upload url through
 * HttpClient. On success the JSON is parsed into AddVideoBean and handed to handleUploadResult. On
 * error only the exception message is passed on, and progress forwards raw uploaded and total byte
 * counts.
 */
package com.tc.weiget.videoauthenticationweiget.net;

import com.app.util.NUtil;
import com.orhanobut.logger.Logger;
import com.tc.weiget.videoauthenticationweiget.presenter.VideoAuthPresenter;
import com.tc.weiget.videoauthenticationweiget.constant.ParamKeys;
import com.tc.weiget.videoauthenticationweiget.constant.UploadApi;
import com.tc.weiget.videoauthenticationweiget.model.AddVideoBean;
import com.gardavan.network.HttpClient;
import com.gardavan.network.UploadListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class VideoUploader {

    private final VideoAuthPresenter callback;

    public VideoUploader(VideoAuthPresenter callback) {
        this.callback = callback;
    }

    public void uploadVideo(String uid, String token, String type, File videoFile) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(ParamKeys.uidKey, uid);
        paramMap.put(ParamKeys.tokenKey, token);
        // Only uid and token feed the sign, in that order; the type and the file are not part of
        // it.
        paramMap.put(ParamKeys.signKey, NUtil.hash(uid + token));
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            Logger.d("key= " + entry.getKey());
        }
        // For an upload path "/x" the url becomes apiUrl + "/v1/x".
        String url = BaseUrl.apiUrl + "/v1" + UploadApi.uploadVideoUrl;
        HttpClient.getInstance().uploadFile(url, paramMap, type, videoFile, new UploadListener() {
            @Override
            public void onUploadSuccess(String json, Call call, Response response) {
                Logger.d("成功--s==" + json + ",call==" + call + ",response==" + response);
                AddVideoBean addVideoBean = JsonUtil.fromJson(json, AddVideoBean.class);
                callback.handleUploadResult(addVideoBean);
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                String tag = "tag";
                Logger.d(tag + "--e==" + e.getMessage());
                callback.onUploadError(e.getMessage());
            }

            @Override
            public void onUploadProgress(long uploaded, long total, float fraction, long speed) {
                String tag = "tag";
                // The log divides with integer division, so 1500 bytes logs as 1KB; the presenter
                // still receives exact byte counts.
                Logger.d(tag + "--已上传" + uploaded / 1024 + "KB, 共" + total / 1024 + "KB;");
                callback.updateProgress(uploaded, total);
            }
        });
    }
}
