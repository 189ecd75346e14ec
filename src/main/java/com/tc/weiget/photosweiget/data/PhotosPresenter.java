/*
 * Sends the photo screen's HTTP requests (user info, photo upload and photo delete) through the
 * shared HttpClient and hands parsed results back to a PhotoPresenter. Each success body is parsed
 * with JsonUtil into a bean and passed to a matching callback. Failures go to the presenter's
 * IView as a requestDataFail message, or, for uploads, to onNetworkError. Upload progress is
 * forwarded as raw byte counts.
 */
package com.tc.weiget.photosweiget.data;

import com.app.util.NUtil;
import com.tc.weiget.photosweiget.presenter.PhotoPresenter;
import com.tc.weiget.photosweiget.constant.ApiPaths;
import com.tc.weiget.photosweiget.constant.ParamKeys;
import com.tc.weiget.photosweiget.model.AddPhotoBean;
import com.tc.weiget.photosweiget.model.DeletePhotosBean;
import com.tc.weiget.photosweiget.model.UserInfoBean;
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

public class PhotosPresenter {
    private PhotoPresenter view;
    /**
     * Upload path chosen from the image type on each uploadPhoto call.
     */
    private String uploadUrl;

    public PhotosPresenter(PhotoPresenter view) {
        this.view = view;
    }

    public void requestUserInfo(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put(ParamKeys.uidParam, uid);
        // The sign is a hash of the uid alone; uploads sign uid and token concatenated.
        params.put(ParamKeys.signParam, NUtil.hash(uid));
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v2" + BaseUrl.userInfoPath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                com.orhanobut.logger.Logger.d("userInfo" + s, new Object[0]);
                // The whole body is parsed into UserInfoBean and handed to handleUserInfo; no
                // status field is checked here.
                view.handleUserInfo(JsonUtil.fromJson(s, UserInfoBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Every transport error becomes the same fixed message, so the cause in e is not
                // passed on.
                view.getIView().requestDataFail("网络连接错误");
            }
        });
    }

    public void uploadPhoto(String uid, String token, String fileKey, File file, String imageType) {
        Map<String, String> params = new HashMap<>();
        params.put(ParamKeys.uidParam, uid);
        params.put(ParamKeys.tokenParam, token);
        params.put(ParamKeys.signParam, NUtil.hash(uid + token));
        // icon selects updImgUrl and gallery selects updImgsUrl.
        if ("icon".equals(imageType))
            uploadUrl = ApiPaths.updImgUrl;
        else if ("gallery".equals(imageType))
            uploadUrl = ApiPaths.updImgsUrl;
        HttpClient.getInstance().uploadFile(BaseUrl.loveUrl + "/v2" + uploadUrl, params, fileKey, file, new UploadListener() {
            @Override
            public void onUploadSuccess(String s, Call call, Response response) {
                com.orhanobut.logger.Logger.d("成功--s==" + s + ",call==" + call + ",response==" + response, new Object[0]);
                view.onAddPhotoResult(JsonUtil.fromJson(s, AddPhotoBean.class));
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                com.orhanobut.logger.Logger.d("失败--e==" + e.getMessage(), new Object[0]);
                // Upload failures skip the fixed message and only call onNetworkError, after
                // logging e's message.
                view.onNetworkError();
            }

            @Override
            public void onUploadProgress(long byteWriteCount, long contentLength, float speed, long networkSpeed) {
                // Bytes are logged as whole KB by integer division, so 1536 written of 10240 logs
                // 1KB of 10KB; showProgress still gets the exact bytes.
                com.orhanobut.logger.Logger.d("已上传" + byteWriteCount / 1024 + "KB, 共" + contentLength / 1024 + "KB;", new Object[0]);
                view.showProgress(byteWriteCount, contentLength);
            }
        });

    }

    /**
     * Deletes with the photo id and image list only; unlike the other calls it sends no sign and
     * uses the v1 path.
     */
    public void deletePhoto(String id, String imgs) {
        Map<String, String> params = new HashMap<>();
        params.put(ParamKeys.idParam, id);
        params.put(ParamKeys.imgsParam, imgs);
        HttpClient.getInstance().postRequest(BaseUrl.loveUrl + "/v1" + ApiPaths.delImgUrl, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                com.orhanobut.logger.Logger.d("删除照片成功--s==" + s, new Object[0]);
                view.onDeleteResult(JsonUtil.fromJson(s, DeletePhotosBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                com.orhanobut.logger.Logger.d("删除照片失败--e==" + e.getMessage(), new Object[0]);
                view.getIView().requestDataFail("网络连接错误,请稍后再试");
            }
        });
    }
}
