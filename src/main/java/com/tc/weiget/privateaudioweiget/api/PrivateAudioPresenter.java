/*
 * Sends audio-item requests to the server and reports each result to an AudioCallback. Each
 * request builds a HashMap of string parameters, appends its endpoint to BaseUrl.apiUrl plus "/v1"
 * and goes through the shared HttpClient. A success body is parsed by JsonUtil into a model bean
 * and passed to the matching callback, while an error calls the matching failure callback. Both
 * uploads and the delete target the same update URL and differ in their parameters and in the bean
 * and callbacks used. No state is kept apart from the callback, so calls do not depend on each
 * other.
 */
package com.tc.weiget.privateaudioweiget.api;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.tc.weiget.privateaudioweiget.constants.AudioParams;
import com.tc.weiget.privateaudioweiget.model.AllH5InfoBean;
import com.tc.weiget.privateaudioweiget.model.DeleteAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateChangeAgainAudioBean;
import com.tc.weiget.privateaudioweiget.presenter.AudioCallback;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.network.UploadListener;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PrivateAudioPresenter {

    private final AudioCallback view;

    public PrivateAudioPresenter(AudioCallback view) {
        this.view = view;
    }

    /**
     * 全部信息
     */
    public void loadUserInfo(String uid) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put(AudioParams.UID_KEY, uid);
        // Logs each parameter before sending; HashMap order is unspecified, so the log order may
        // vary.
        Iterator<Map.Entry<String, String>> iterator = mapParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next1 = iterator.next();
            Logger.d(("key= " + next1.getKey() + " and value= " + next1.getValue()));
        }

        String urlString = BaseUrl.apiUrl + "/v1" + AudioParams.GET_MASS_CONTENT_URL;
        // Posts the uid to the fetch URL; on success the whole body becomes an AllH5InfoBean, and
        // any error only signals onNetworkError, without details.
        HttpClient.getInstance().postRequest(urlString, mapParams, new StringResponseListener() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("userInfo" + s);
                AllH5InfoBean itemBean = JsonUtil.fromJson(s, AllH5InfoBean.class);
                view.onAudioInfoLoaded(itemBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                view.onNetworkError();
            }
        });
    }

    public void uploadAudio(String id, String uid, String type, String isDefault, File data, String status, String size,String dataKey) {

        // The shared fields come from buildParams and the id is added afterwards, so the request
        // carries uid, type, isDefault, status, size and id.
        Map<String, String> mapParams = buildParams(uid, type, isDefault, status, size);
        mapParams.put(AudioParams.ID_KEY, id);
        String urlString = BaseUrl.apiUrl + "/v1" + AudioParams.UPDATE_MASS_CONTENT_URL;
        // dataKey is handed to uploadFile together with the file.
        HttpClient.getInstance().uploadFile(urlString, mapParams, dataKey
                , data, new UploadListener() {

                    @Override
                    public void onUploadSuccess(String s, Call call, Response response) {
                        Logger.d("成功--s==" + s + ",call==" + call + ",response==" + response);
                        UploadPrivateAudioBean uploadBean = JsonUtil.fromJson(s, UploadPrivateAudioBean.class);
                        view.onUploadResult(uploadBean);
                    }

                    @Override
                    public void onUploadError(Call call, Response response, Exception e) {
                        Logger.d("tag--e==" + e.getMessage());
                        view.onUploadFailed();
                    }

                    @Override
                    public void onUploadProgress(long finished, long total, float progress, long fileNumber) {
                        // Progress is only logged; integer division by 1024 gives whole KB, e.g.
                        // 5000 of 20480 bytes logs 4KB of 20KB.
                        Logger.d("tag--已上传" + finished / 1024 + "KB, 共" + total / 1024 + "KB;");
                    }
                }
        );
    }

    /**
     * Sends the same request to the same URL with the same parameters as uploadAudio; only the
     * result bean type and the callbacks differ.
     */
    public void uploadChangeAgainAudio(String id, String uid, String type, String isDefault, File data, String status, String size,String dataKey) {

        Map<String, String> mapParams = buildParams(uid, type, isDefault, status, size);
        mapParams.put(AudioParams.ID_KEY, id);
        String urlString = BaseUrl.apiUrl + "/v1" + AudioParams.UPDATE_MASS_CONTENT_URL;
        HttpClient.getInstance().uploadFile(urlString, mapParams, dataKey
                , data, new UploadListener() {

                    @Override
                    public void onUploadSuccess(String s, Call call, Response response) {
                        Logger.d("成功--s==" + s + ",call==" + call + ",response==" + response);
                        // Parsed as UploadPrivateChangeAgainAudioBean and routed to
                        // onChangeAgainResult, not onUploadResult.
                        UploadPrivateChangeAgainAudioBean uploadBean = JsonUtil.fromJson(s, UploadPrivateChangeAgainAudioBean.class);
                        view.onChangeAgainResult(uploadBean);
                    }

                    @Override
                    public void onUploadError(Call call, Response response, Exception e) {
                        Logger.d("tag--e==" + e.getMessage());
                        view.onChangeAgainFailed();
                    }

                    @Override
                    public void onUploadProgress(long finished, long total, float progress, long fileNumber) {
                        Logger.d("tag--已上传" + finished / 1024 + "KB, 共" + total / 1024 + "KB;");
                    }
                }
        );
    }

    @NonNull
    private Map<String, String> buildParams(String uid, String type, String isDefault, String status, String size) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put(AudioParams.UID_KEY, uid);
        mapParams.put(AudioParams.TYPE_KEY, type);
        mapParams.put(AudioParams.IS_DEFAULT_KEY, isDefault);
        mapParams.put(AudioParams.STATUS_KEY, status);
        mapParams.put(AudioParams.SIZE_KEY, size);
        return mapParams;
    }

    public void deleteAudio(String id, String isDefault, String status) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put(AudioParams.ID_KEY, id);
        mapParams.put(AudioParams.IS_DEFAULT_KEY, isDefault);
        // The status argument is sent under CONTENT_KEY, not STATUS_KEY, and no uid is included.
        mapParams.put(AudioParams.CONTENT_KEY, status);
        Iterator<Map.Entry<String, String>> iterator = mapParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next1 = iterator.next();
            Logger.d(("key= " + next1.getKey() + " and value= " + next1.getValue()));
        }

        // Targets the same update URL as the uploads, but as a plain post without a file.
        String urlString = BaseUrl.apiUrl + "/v1" + AudioParams.UPDATE_MASS_CONTENT_URL;
        HttpClient.getInstance().postRequest(urlString, mapParams, new StringResponseListener() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.d("userInfo" + s);
                // A success body is parsed into a DeleteAudioBean for onDeleteResult; errors call
                // onDeleteFailed instead.
                DeleteAudioBean deleteBean = JsonUtil.fromJson(s, DeleteAudioBean.class);
                view.onDeleteResult(deleteBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                view.onDeleteFailed();
            }
        });
    }
}
