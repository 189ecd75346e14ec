/*
 * Ties the private video screen to the server. loadPrivateVideos finds the first type-3 entry
 * among the user's contents and tells the view whether a video exists. showVideos turns a URL into
 * a tappable one-cell grid. uploadVideo and deleteVideo change the stored video and report plain
 * success or error. Every request except the delete carries the uid read from shared preferences
 * through the context stored by onCreate, so onCreate has to run before those calls.
 */
package com.tc.weiget.privatevideoweiget.presenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.network.HttpClient;
import com.gardavan.network.StringResponseListener;
import com.gardavan.network.UploadListener;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.JsonUtil;
import com.gardavan.util.SharedPrefsHelper;
import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.photosvideoweiget.adapter.PhotosVideosAdapter;
import com.tc.weiget.photosvideoweiget.model.PhotosVideoBean;
import com.tc.weiget.privateaudioweiget.model.AllH5InfoBean;
import com.tc.weiget.privateaudioweiget.model.DeleteAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateAudioBean;
import com.tc.weiget.privatevideoweiget.PrivateVideoView;
import com.tc.weiget.privatevideoweiget.params.ApiParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The private video (mass content of type 3): loads it from apiUrl/v1/getMassContent, shows it as
 * a one-cell list that plays on tap, uploads a new one and clears it through apiUrl/v1/updMassContent.
 */
public class PrivateVideoPresenter extends BasePresenter {
    private final PrivateVideoView view;
    /**
     * Set by onCreate and used for shared preferences and the grid; it is null until then.
     */
    private Context context;

    public PrivateVideoPresenter(PrivateVideoView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns the view itself, which is a NetCallback through PrivateVideoBaseView.
     */
    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * Posts only the uid; the reply decides which of the view's states is shown.
     */
    public void loadPrivateVideos() {
        Map<String, String> params = new HashMap<>();
        params.put(ApiParams.keyUid, uid());
        HttpClient.getInstance().postRequest(BaseUrl.apiUrl + "/v1" + ApiParams.getMassContentPath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                AllH5InfoBean bean = JsonUtil.fromJson(s, AllH5InfoBean.class);
                // A null bean, or any code other than 1, falls through to the empty state below.
                if (bean != null && bean.getCode() == 1) {
                    for (AllH5InfoBean.DataBean data : bean.getData()) {
                        // The int type becomes its decimal string before it is compared with
                        // ApiParams.code3. Because of the return below, only the first matching
                        // entry counts and any later one is ignored.
                        if (ApiParams.code3.equals(data.getType() + "")) {
                            // For example, an entry with id 7, content "" and status 2 gives
                            // showAuditInfo("7", "", "2") and then the empty state. The id
                            // therefore reaches the view even when no video is stored.
                            if (TextUtils.isEmpty(data.getContent())) {
                                view.showAuditInfo(data.getId() + "", "", data.getStatus() + "");
                                view.showEmptyState();
                            } else {
                                // With a URL, the content is shown first and the audit info
                                // follows, the reverse of the empty branch's order.
                                view.showContent();
                                view.showAuditInfo(data.getId() + "", data.getContent(), data.getStatus() + "");
                            }
                            return;
                        }
                    }
                }
                // Reached when no entry matched or the reply was unusable.
                view.showEmptyState();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failure only shows a toast; the view's state stays as it was.
                view.showToast12("网络异常,稍后再试");
            }
        });
    }

    /**
     * The video at path as a one-cell list (none for an empty path); a tap plays it.
     */
    public void showVideos(String id, final String path, String type, RecyclerView recyclerView) {
        // An empty or null path shows the empty list and builds no adapter.
        if (TextUtils.isEmpty(path)) {
            view.showEmptyList();
            return;
        }
        List<PhotosVideoBean> videos = new ArrayList<>();
        // The video URL is also passed as the thumbnail path; the other fields stay empty.
        videos.add(new PhotosVideoBean(path, path, "", "", ""));
        PhotosVideosAdapter adapter = new PhotosVideosAdapter(R.layout.item_photos_videos_icon, videos, context);
        // Any child click plays path; with a single cell, the position is not needed.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                view.setPlayers(path);
            }
        });
        // Four columns, so the single cell takes a quarter of the width.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        view.showList();
    }

    /**
     * Sends the file at path as a multipart upload under ApiParams.keyFile into content slot id,
     * with the type, default, status and size flags taken from ApiParams.
     */
    public void uploadVideo(String id, String path) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiParams.keyId, id);
        params.put(ApiParams.keyUid, uid());
        params.put(ApiParams.keyType, ApiParams.code3);
        params.put(ApiParams.keyIsDefault, ApiParams.code2);
        params.put(ApiParams.keyStatus, ApiParams.code0);
        params.put(ApiParams.keySize, ApiParams.code5);
        HttpClient.getInstance().uploadFile(BaseUrl.apiUrl + "/v1" + ApiParams.updMassContentPath, params, ApiParams.keyFile, new File(path), new UploadListener() {
            @Override
            public void onUploadSuccess(String s, Call call, Response response) {
                UploadPrivateAudioBean bean = JsonUtil.fromJson(s, UploadPrivateAudioBean.class);
                // Both code and data must be 1. A reply of code 1 with data 0, or one that fails
                // to parse, reports an upload error.
                if (bean != null && bean.getCode() == 1 && bean.getData() == 1) {
                    view.onUploadSuccess();
                } else {
                    view.showUploadError();
                }
            }

            @Override
            public void onUploadError(Call call, Response response, Exception e) {
                view.showUploadError();
            }

            // Progress is ignored, so the view sees only the final result.
            @Override
            public void onUploadProgress(long current, long total, float progress, long networkSpeed) {
            }
        });
    }

    /**
     * Clears slot id by posting an empty content with no file and no uid. The result follows the
     * same code-and-data rule as the upload.
     */
    public void deleteVideo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiParams.keyId, id);
        params.put(ApiParams.keyIsDefault, ApiParams.code1);
        params.put(ApiParams.keyContent, "");
        HttpClient.getInstance().postRequest(BaseUrl.apiUrl + "/v1" + ApiParams.updMassContentPath, params, new StringResponseListener() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                DeleteAudioBean bean = JsonUtil.fromJson(s, DeleteAudioBean.class);
                if (bean != null && bean.getCode() == 1 && bean.getData() == 1) {
                    view.showDeleteSuccess();
                } else {
                    view.showDeleteError();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                view.showDeleteError();
            }
        });
    }

    /**
     * Reads the personalId preference, which needs the context from onCreate.
     */
    private String uid() {
        return SharedPrefsHelper.getInstance(context).getString("personalId");
    }
}
