/*
 * Lists the callbacks through which the model reports results back to AudioPresenter. Loading,
 * uploading, re-uploading and deleting each get a result method that takes the parsed response
 * bean, and upload, re-upload and delete also have a failure method. A separate network-error
 * method covers connection failures.
 */
package com.tc.weiget.privateaudioweiget.presenter;

import com.tc.weiget.privateaudioweiget.model.AllH5InfoBean;
import com.tc.weiget.privateaudioweiget.model.DeleteAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateAudioBean;
import com.tc.weiget.privateaudioweiget.model.UploadPrivateChangeAgainAudioBean;

public interface AudioCallback {

    void onAudioInfoLoaded(AllH5InfoBean bean);

    void onNetworkError();

    void onUploadResult(UploadPrivateAudioBean bean);


    void onChangeAgainResult(UploadPrivateChangeAgainAudioBean bean);

    void onUploadFailed();

    void onChangeAgainFailed();

    void onDeleteResult(DeleteAudioBean bean);

    void onDeleteFailed();

}
