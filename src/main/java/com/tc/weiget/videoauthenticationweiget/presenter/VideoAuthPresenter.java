/*
 * Drives uploading a verification video and reacting to the outcome. uploadVideo reads the stored
 * personalId and userToken and passes them with the file to a VideoUploader built around this
 * presenter. The public callbacks for progress, result and error pass what they receive on to the
 * view. onCreate must run before uploadVideo or resolveUserId, because both need the context it
 * stores.
 */
package com.tc.weiget.videoauthenticationweiget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tc.weiget.videoauthenticationweiget.VideoAuthView;
import com.tc.weiget.videoauthenticationweiget.net.VideoUploader;
import com.tc.weiget.videoauthenticationweiget.model.AddVideoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.io.File;

import org.litepal.crud.DataSupport;

public class VideoAuthPresenter extends BasePresenter {

    private final VideoUploader uploader;
    private Context context;
    private final VideoAuthView view;

    public VideoAuthPresenter(VideoAuthView view) {
        this.view = view;
        uploader = new VideoUploader(this);
    }

    @Override
    public void onCreate(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    /**
     * The literal "file" matches the value of ParamKeys.fileKey, so the file is sent under that
     * field name.
     */
    public void uploadVideo(File videoFile) {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(context);
        String personalId = prefs.getString("personalId");
        String userToken = prefs.getString("userToken");
        uploader.uploadVideo(personalId, userToken, "file", videoFile);
    }

    /**
     * Code 1 resets vediostatus to its column default on the rows whose uid matches resolveUserId.
     * Code 0 stores status 0, and any other code shows a generic network message. In all three
     * cases the view then restores its content and closes with a refresh.
     */
    public void handleUploadResult(AddVideoBean addVideoBean) {

        String message = addVideoBean.getMessage();
        if (addVideoBean.getCode() == 1) {
            showMessage(message);
            SqUserInfo userInfo = new SqUserInfo();
            userInfo.setToDefault("vediostatus");//设置自己的认证状态为第0态
            // With LitePal, setToDefault only takes effect through updateAll, which writes the
            // default to every row that matches the uid condition.
            userInfo.updateAll("uid = ?", resolveUserId());
        } else if (addVideoBean.getCode() == 0) {
            showMessage(message);
            SqUserInfo userInfo = new SqUserInfo();
            // This is a fresh object with only the status set, so save inserts a new row and does
            // not update the user's existing one.
            userInfo.setVediostatus(0);//设置自己的认证状态为第0态
            userInfo.save();
        } else {
            view.showToast12("网络异常，稍后再试");
        }
        view.showContent();
        view.finishAndRefresh();
    }

    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            view.showToast12(message);
        }
    }

    public void updateProgress(long currentWrittenBytes, long countLength) {
        view.onUploadProgress(currentWrittenBytes, countLength);
    }

    public void onUploadError(String msg) {
        view.showContent();
        view.showToast12("网络异常,稍后再试");
    }

    // Prefers the uid of the first locally stored user, falling back to the saved personalId.
    public String resolveUserId() {
        String userId = SharedPrefsHelper.getInstance(context.getApplicationContext()).getString("personalId");
        // For example, with personalId "5" and a first stored uid of 7, the method returns "7".
        // With an empty table, or a first uid equal to personalId, it returns "5".
        if (DataSupport.count(SqUserInfo.class) != 0) {
            String otheruserId = DataSupport.findFirst(SqUserInfo.class).getUid() + "";
            if (!userId.equals(otheruserId)) {
                return otheruserId;
            }
        }
        return userId;

    }
}
