/*
 * View contract for the audio screen: loading and progress state, recording and playback triggers,
 * record refreshes, and adapter setup from fetched data.
 */
package com.tc.weiget.privateaudioweiget;

import com.tc.weiget.privateaudioweiget.model.AllH5InfoBean;

public interface PrivateAudioView extends BasePrivateAudioView {
    void showLoadingState();

    void hideLoadingState();

    void hideProgress();

    void refreshRecords();

    void startRecording();

    void stopRecording();

    void playRecord();

    void onRecordChanged();

    void setAudioAdapter(AllH5InfoBean.DataBean dataBean);
}
