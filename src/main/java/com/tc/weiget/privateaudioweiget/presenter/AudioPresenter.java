/*
 * Links the private-audio view to the model. Request methods read the stored personalId and pass
 * fixed codes to the model. The model answers through the AudioCallback methods implemented here.
 * A write counts as a success only when the response is non-null, its code is 1 and its data is 1;
 * anything else goes to the matching failure method. Successful writes update the view and then
 * post a user status count. onCreate must run first, because requests and that post use the
 * context it stores.
 */
package com.tc.weiget.privateaudioweiget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.UserStatusApi;
import com.app.util.AdStatsApi;
import com.tc.weiget.litterhelperweiget.constants.LitterConstants;
import com.tc.weiget.privateaudioweiget.PrivateAudioView;
import com.tc.weiget.privateaudioweiget.api.PrivateAudioPresenter;
import com.tc.weiget.privateaudioweiget.constants.AudioParams;
import com.tc.weiget.privateaudioweiget.model.AllH5InfoBean;
import com.tc.weiget.privateaudioweiget.model.DeleteAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateChangeAgainAudioBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AudioPresenter extends BasePresenter implements AudioCallback {

    private final PrivateAudioView view;
    private PrivateAudioPresenter model;
    private Context context;

    public AudioPresenter(PrivateAudioView view) {
        this.view = view;
        this.model = new PrivateAudioPresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void requestAudioInfo() {

        String touristsVisitedId = SharedPrefsHelper.getInstance(context).getString("personalId");
        model.loadUserInfo(touristsVisitedId);
    }

    @Override
    public void onAudioInfoLoaded(AllH5InfoBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                List<AllH5InfoBean.DataBean> data = bean.getData();
                // Looks for the first entry of type 4. Each earlier entry of another type calls
                // refreshRecords, so a type-4 entry in third place causes two refreshes before it
                // is shown. A list without one refreshes once per entry, and an empty list does
                // nothing.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getType() == 4) {

                        // With content, progress is hidden. Without content, records are
                        // refreshed. The entry goes to the adapter in both cases.
                        if (!TextUtils.isEmpty(data.get(i).getContent())) {
                            view.hideProgress();
                            view.setAudioAdapter(data.get(i));
                        } else {
                            view.refreshRecords();
                            view.setAudioAdapter(data.get(i));
                        }
                        return;
                    } else {
                        view.refreshRecords();
                    }
                }
            } else {
                view.refreshRecords();
            }
        } else {
            view.refreshRecords();
        }
    }

    @Override
    public void onNetworkError() {
        view.showMessage("网络异常,稍后再试");
        view.refreshRecords();
    }

    public void uploadAudio(String content, String audioFilePath) {

        File audioFile = new File(audioFilePath);
        String touristsVisitedId = SharedPrefsHelper.getInstance(context).getString("personalId");
        // Sends the codes 4, 2, 0 and 5 and the file key by position. uploadChangeAgainAudio sends
        // the same set, so the two differ only in the model method they call.
        model.uploadAudio(
                content,
                touristsVisitedId,
                AudioParams.CODE_FOUR,
                AudioParams.CODE_TWO,
                audioFile,
                AudioParams.CODE_ZERO,
                AudioParams.CODE_FIVE,
                AudioParams.FILE_KEY
        );
    }

    @Override
    public void onUploadResult(UploadPrivateAudioBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                // On success the loading state is shown, then the status count is posted.
                if (bean.getData() == 1) {
                    view.showLoadingState();

                    notifyAudioChanged();
                } else {
                    onUploadFailed();
                }
            } else {
                onUploadFailed();
            }
        } else {
            onUploadFailed();
        }
    }

    /**
     * Each failure handler only calls one view method: upload failure calls startRecording,
     * re-upload failure calls playRecord, and delete failure calls onRecordChanged. None of them
     * shows a message.
     */
    @Override
    public void onUploadFailed() {
        view.startRecording();
    }


    public void uploadChangeAgainAudio(String content, String audioFilePath) {

        File audioFile = new File(audioFilePath);
        String touristsVisitedId = SharedPrefsHelper.getInstance(context).getString("personalId");
        model.uploadChangeAgainAudio(
                content,
                touristsVisitedId,
                AudioParams.CODE_FOUR,
                AudioParams.CODE_TWO,
                audioFile,
                AudioParams.CODE_ZERO,
                AudioParams.CODE_FIVE,
                AudioParams.FILE_KEY
        );
    }

    @Override
    public void onChangeAgainResult(UploadPrivateChangeAgainAudioBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                if (bean.getData() == 1) {

                    // On re-upload success the view stops recording, instead of showing the
                    // loading state as a first upload does.
                    view.stopRecording();
                    notifyAudioChanged();
                } else {
                    onChangeAgainFailed();
                }
            } else {
                onChangeAgainFailed();
            }
        } else {
            onChangeAgainFailed();
        }
    }

    @Override
    public void onChangeAgainFailed() {
        view.playRecord();
    }


    public void deleteAudio(String id) {

        // Delete sends code 1 and an empty string as the third argument.
        model.deleteAudio(id, AudioParams.CODE_ONE, "");
    }

    @Override
    public void onDeleteResult(DeleteAudioBean bean) {
        if (bean != null) {
            if (bean.getCode() == 1) {
                if (bean.getData() == 1) {
                    // On delete success the loading state is hidden, the reverse of what upload
                    // success does.
                    view.hideLoadingState();
                    notifyAudioChanged();
                } else {
                    onDeleteFailed();
                }
            } else {
                onDeleteFailed();
            }
        } else {
            onDeleteFailed();
        }
    }

    @Override
    public void onDeleteFailed() {
        view.onRecordChanged();
    }

    private void notifyAudioChanged() {
        // Builds count parameters from LitterConstants.VALUE_TWO and the stored context, then
        // posts them to UserStatusApi.pushApiPath. The result of the post is not read here.
        Map<String, String> map = AdStatsApi.getInstance().buildCountParams(LitterConstants.VALUE_TWO, context);
        UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, map);
    }
}
