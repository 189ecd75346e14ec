/*
 * Builds the form parameters for each private photo request, sends it through the shared
 * HttpClient, and hands the parsed reply or the failure to the presenter given at construction.
 * Upload and replace send the same six fields plus a file. They differ only in which bean parses
 * the reply and which presenter methods receive it. Delete posts three fields without a file.
 */
package com.tc.weiget.litterhelperweiget.a;

import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.network.UploadListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.tc.weiget.litterhelperweiget.constants.LitterConstants;
import com.tc.weiget.litterhelperweiget.model.DeletePhotosBean;
import com.tc.weiget.litterhelperweiget.model.UploadPrivateChangeAgainPhotosBean;
import com.tc.weiget.litterhelperweiget.model.UploadPrivatePhotosBean;
import com.tc.weiget.litterhelperweiget.presenter.LitterPhotoPresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The private photo requests of the little helper page, all on apiUrl/v1/updMassContent: upload
 * and replace send the photo file, delete clears the content. Results go back to the presenter.
 */
public class LitterHelperApi {
    /**
     * Receives every result and every error of this object's requests.
     */
    private final LitterPhotoPresenter presenter;

    public LitterHelperApi(LitterPhotoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The file goes under the form field named fileKey. The presenter gets the parsed bean and
     * judges its code itself.
     */
    public void uploadPhotos(String id, String uid, String type, String isDefault, File file, String status, String size, String fileKey) {
        HttpClient.getInstance().uploadFile(url(), params(id, uid, type, isDefault, status, size), fileKey, file, new UploadListener() {
            @Override
            public void onUploadSuccess(String s, Call call, Response response) {
                presenter.onUploadPrivatePhotosResult(JsonUtil.fromJson(s, UploadPrivatePhotosBean.class));
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                presenter.onUploadError();
            }

            // Progress is dropped, so only the end result reaches the presenter.
            @Override
            public void onUploadProgress(long current, long total, float progress, long networkSpeed) {
            }
        });
    }

    /**
     * Uses the same URL and parameters as uploadPhotos. On this side, the only difference is which
     * presenter callbacks run.
     */
    public void uploadChangedPhotos(String id, String uid, String type, String isDefault, File file, String status, String size, String fileKey) {
        HttpClient.getInstance().uploadFile(url(), params(id, uid, type, isDefault, status, size), fileKey, file, new UploadListener() {
            @Override
            public void onUploadSuccess(String s, Call call, Response response) {
                presenter.onChangeAgainResult(JsonUtil.fromJson(s, UploadPrivateChangeAgainPhotosBean.class));
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                presenter.onChangeAgainError();
            }

            @Override
            public void onUploadProgress(long current, long total, float progress, long networkSpeed) {
            }
        });
    }

    /**
     * A plain form post with id, isDefault and content only; no uid goes with it.
     */
    public void deletePhotos(String id, String isDefault, String content) {
        Map<String, String> params = new HashMap<>();
        params.put(LitterConstants.KEY_ID, id);
        params.put(LitterConstants.KEY_IS_DEFAULT, isDefault);
        params.put(LitterConstants.KEY_CONTENT, content);
        HttpClient.getInstance().postRequest(url(), params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                presenter.onDeleteResult(JsonUtil.fromJson(s, DeletePhotosBean.class));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                presenter.onDeleteError();
            }
        });
    }

    /**
     * BaseUrl.apiUrl is read on every call rather than cached here.
     */
    private static String url() {
        return BaseUrl.apiUrl + "/v1" + LitterConstants.PATH_UPD_MASS_CONTENT;
    }

    /**
     * A new map is built for each request, so requests share nothing. A null argument is stored as
     * a null value, since HashMap accepts nulls.
     */
    private static Map<String, String> params(String id, String uid, String type, String isDefault, String status, String size) {
        Map<String, String> params = new HashMap<>();
        params.put(LitterConstants.KEY_ID, id);
        params.put(LitterConstants.KEY_UID, uid);
        params.put(LitterConstants.KEY_TYPE, type);
        params.put(LitterConstants.KEY_IS_DEFAULT, isDefault);
        params.put(LitterConstants.KEY_STATUS, status);
        params.put(LitterConstants.KEY_SIZE, size);
        return params;
    }
}
