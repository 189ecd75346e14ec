/*
 * Drives one screen for a single private voice note: record it, upload or re-upload it, and switch
 * into a delete mode. The list never holds more than one Record, because each fill clears
 * recordList first. Screen state lives in two labels, the record button's text (upload or
 * re-upload, also saved under "private_Audio" in shared prefs) and the title-right text (sure,
 * edit, cancel or empty), and onClick picks its action from that pair. Presenter callbacks hide
 * the progress bar, report through hostCallback, rewrite both labels and usually call
 * loadAudioData again. presenter is assigned only in getPresenter, so that must run before
 * initData or any click reaches it.
 */
package com.tc.weiget.privateaudioweiget.weiget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.privateaudioweiget.BasePrivateAudioView;
import com.tc.weiget.privateaudioweiget.PrivateAudioView;
import com.tc.weiget.privateaudioweiget.adapter.RecordAdapter;
import com.tc.weiget.privateaudioweiget.media.AudioPlayer;
import com.tc.weiget.privateaudioweiget.model.AllH5InfoBean;
import com.tc.weiget.privateaudioweiget.model.Record;
import com.tc.weiget.privateaudioweiget.presenter.AudioPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrivateAudioWeiget extends BaseWidget implements View.OnClickListener, PrivateAudioView {
    private TextView titleName;
    private AutoRelativeLayout titleBack;
    private AutoRelativeLayout titleRightIcon;
    private AutoRelativeLayout titleRight;
    private TextView titleRightText;
    private ListView audioListView;
    private AudioRecordButton recordButton;
    private ProgressBar progressBar;
    private TextView deleteText;
    /**
     * Assigned only by setWidgetView. Every message and close goes through it, so it must be set
     * before any presenter callback or back tap arrives.
     */
    private BasePrivateAudioView hostCallback;

    List<Record> recordList;
    RecordAdapter adapter;
    private Record currentRecord;

    private AudioPresenter presenter;
    private String audioPath;
    /**
     * audioId is null until setAudioAdapter has run, and then holds the server id as text.
     * audioPath is replaced by either the server content or a new recording's path, and both are
     * what upload and delete send.
     */
    private String audioId;
    private String rightButtonText;
    private String buttonText;

    public PrivateAudioWeiget(Context context) {
        super(context);
    }

    public PrivateAudioWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivateAudioWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * findViewById searches the inflated children, so this must run after inflateLayout, as
     * initView does.
     */
    private void bindViews() {
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleBack = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        titleRightIcon = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        titleRight = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        titleRightText = (TextView) findViewById(R.id.tv_title_right);

        audioListView = (ListView) findViewById(R.id.rcl_auio);
        recordButton = (AudioRecordButton) findViewById(R.id.audio_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        deleteText = (TextView) findViewById(R.id.tv_delete);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_private_audio);
        bindViews();
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The cast throws ClassCastException if the host's callback is not a BasePrivateAudioView.
        this.hostCallback = (BasePrivateAudioView) netCallback;
    }

    @Override
    protected void initData() {
        // The order matters: the list must exist before the adapter wraps it, and the adapter must
        // exist before any data or recording tries to notify it.
        initRecordList();
        setupAdapter();
        setRecordListener();
        loadAudioData();
    }

    private void loadAudioData() {
        presenter.requestAudioInfo();
    }

    @Override
    protected void initEvents() {
        titleName.setText("编辑私密语音");
        titleBack.setVisibility(VISIBLE);
        titleRight.setVisibility(VISIBLE);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AudioPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    private void initRecordList() {
        recordList = new ArrayList<>();
    }

    private void setupAdapter() {
        // The adapter is given the same list instance, so later clear and add calls on recordList
        // show up after notifyDataSetChanged.
        adapter = new RecordAdapter(getContext(), recordList);
        audioListView.setAdapter(adapter);
        recordList.clear();
        adapter.notifyDataSetChanged();
    }

    private void setRecordListener() {
        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.RecordFinishListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                recordList.clear();
                currentRecord = new Record();
                audioPath = filePath;
                // Truncates to whole seconds with at least 1: 0.4 becomes 0 and then 1, and 2.9
                // becomes 2.
                currentRecord.setSecond((int) seconds <= 0 ? 1 : (int) seconds);
                currentRecord.setPath(filePath);
                currentRecord.setPlayed(false);
                // This reuses the id from the last server load, so a re-recording keeps the
                // server's id, which is null if nothing has loaded yet.
                currentRecord.setId(audioId);
                // A new local recording gets -1, while setAudioAdapter copies the server's status
                // instead.
                currentRecord.setStatus(-1);
                recordList.add(currentRecord);
                adapter.notifyDataSetChanged();
                Handler handler = new Handler();
                // One second after recording ends, either upload label turns the title into sure.
                // That is what unlocks the two upload branches in onClick.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        buttonText = recordButton.getText().toString().trim();
                        com.orhanobut.logger.Logger.d("upload==" + buttonText);
                        if (getResources().getString(R.string.upload_audio).equals(buttonText)) {
                            com.orhanobut.logger.Logger.d(getResources().getString(R.string.upload_audio));
                            titleRightText.setText(getResources().getString(R.string.sure));
                        } else if (getResources().getString(R.string.againUpload).equals(buttonText)) {
                            com.orhanobut.logger.Logger.d(getResources().getString(R.string.againUpload));
                            titleRightText.setText(getResources().getString(R.string.sure));
                        }
                    }
                }, 1000);
            }
        });
    }


    @Override
    public void onPause() {
        // The shared player is released before the base class pauses, so playback does not
        // continue off screen.
        AudioPlayer.release();
        super.onPause();
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String tag) {

    }

    @Override
    public void showMessage(String msg) {
        hostCallback.showMessage(msg);
    }


    @Override
    public void close() {
        hostCallback.close();
    }


    @Override
    public void hideProgress() {
        // Moves the screen into the uploaded state: the title reads edit, and the button label
        // becomes re-upload, both on screen and in shared prefs.
        titleRightText.setText(getResources().getString(R.string.edit));
        SharedPrefsHelper.getInstance(getContext()).putString("private_Audio", getResources().getString(R.string.againUpload));
        recordButton.setText(getResources().getString(R.string.againUpload));
    }

    @Override
    public void refreshRecords() {
        // Resets the screen to the not-yet-uploaded state. With an empty title, a title tap falls
        // through to onClick's last branch until a recording finishes.
        titleRightText.setText("");
        SharedPrefsHelper.getInstance(getContext()).putString("private_Audio", getResources().getString(R.string.upload_audio));
        recordButton.setText(getResources().getString(R.string.upload_audio));
    }

    public void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void showLoadingState() {
        // Runs the success path: upload message, uploaded state, then a reload of the server's
        // audio info.
        hideProgressBar();
        hostCallback.showMessage(getResources().getString(R.string.upload_success));
        hideProgress();
        loadAudioData();
    }

    @Override
    public void startRecording() {
        // Runs the failure path: network message, then a return to the upload state without a
        // reload.
        hideProgressBar();
        hostCallback.showMessage(getResources().getString(R.string.bad_internet));
        refreshRecords();
    }

    public void showCancelMode() {
        recordButton.setVisibility(GONE);
        deleteText.setVisibility(VISIBLE);
        titleRightText.setText(getResources().getString(R.string.cancel));
    }

    public void showEditMode() {
        recordButton.setVisibility(VISIBLE);
        deleteText.setVisibility(GONE);
        titleRightText.setText(getResources().getString(R.string.edit));
    }

    @Override
    public void setAudioAdapter(AllH5InfoBean.DataBean dataBean) {
        audioPath = dataBean.getContent();
        // String concatenation turns the id into text; for example, id 42 gives "42".
        audioId = dataBean.getId() + "";
        com.orhanobut.logger.Logger.d("path ==" + audioPath + ",id==" + audioId);
        if (!TextUtils.isEmpty(audioPath)) {
            // The player is created only to measure the clip's length and is released in finally,
            // even when loading fails.
            MediaPlayer player = new MediaPlayer();
            int second = 0;
            try {
                player.setDataSource(audioPath);
                // prepare loads the source synchronously, so the calling thread waits while a
                // remote path is fetched.
                player.prepare();
                // getDuration returns milliseconds: 2500 becomes 2 and 400 becomes 1. If loading
                // throws, second stays 0.
                second = player.getDuration();
                com.orhanobut.logger.Logger.d("path==" + audioPath + ",durations == " + second);
                // Duration in whole seconds, at least 1
                second = second / 1000 <= 0 ? 1 : second / 1000;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
            recordList.clear();
            currentRecord = new Record();
            currentRecord.setSecond(second);
            currentRecord.setPath(audioPath);
            currentRecord.setPlayed(false);
            currentRecord.setStatus(dataBean.getStatus());
            recordList.add(currentRecord);
            adapter.notifyDataSetChanged();
            // After a server load, the upload label gives sure, so the clip can be uploaded, and
            // the re-upload label gives edit.
            buttonText = recordButton.getText().toString().trim();
            if (getResources().getString(R.string.upload_audio).equals(buttonText)) {
                titleRightText.setText(getResources().getString(R.string.sure));
            } else if (getResources().getString(R.string.againUpload).equals(buttonText)) {
                titleRightText.setText(getResources().getString(R.string.edit));
            }
        }
    }

    @Override
    public void stopRecording() {
        // The same steps as showLoadingState.
        hideProgressBar();
        hostCallback.showMessage(getResources().getString(R.string.upload_success));
        hideProgress();
        loadAudioData();
    }

    @Override
    public void playRecord() {
        // Even after the network message, this moves to the uploaded state and reloads, unlike
        // startRecording.
        hideProgressBar();
        hostCallback.showMessage(getResources().getString(R.string.bad_internet));
        hideProgress();
        loadAudioData();
    }

    @Override
    public void hideLoadingState() {
        // After a delete, this restores the record button, empties the list, resets to the upload
        // state and reloads.
        recordButton.setVisibility(VISIBLE);
        deleteText.setVisibility(GONE);
        hideProgressBar();
        hostCallback.showMessage(getResources().getString(R.string.delete_audio_success));
        recordList.clear();
        adapter.notifyDataSetChanged();
        refreshRecords();
        loadAudioData();
    }

    @Override
    public void onRecordChanged() {
        // The same steps as playRecord.
        hideProgressBar();
        hostCallback.showMessage(getResources().getString(R.string.bad_internet));
        hideProgress();
        loadAudioData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_title_back) {
            // Back is reported to the host through close.
            hostCallback.close();
        } else if (viewId == R.id.rl_title_right) {
            // The action depends on the current texts of the title button and the record button
            rightButtonText = titleRightText.getText().toString().trim();
            buttonText = recordButton.getText().toString().trim();
            // sure with upload shows the progress bar and uploads. sure with re-upload uploads
            // without the bar. edit with re-upload enters delete mode, and cancel with re-upload
            // leaves it. Any other pair, such as an empty title, only shows a retry message.
            if (getResources().getString(R.string.sure).equals(rightButtonText)
                    && getResources().getString(R.string.upload_audio).equals(buttonText)) {
                progressBar.setVisibility(VISIBLE);
                com.orhanobut.logger.Logger.d("fileId==" + audioId);
                presenter.uploadAudio(audioId, audioPath);
            } else if (getResources().getString(R.string.sure).equals(rightButtonText)
                    && getResources().getString(R.string.againUpload).equals(buttonText)) {
                presenter.uploadChangeAgainAudio(audioId, audioPath);
            } else if (getResources().getString(R.string.edit).equals(rightButtonText)
                    && getResources().getString(R.string.againUpload).equals(buttonText)) {
                showCancelMode();
            } else if (getResources().getString(R.string.cancel).equals(rightButtonText)
                    && getResources().getString(R.string.againUpload).equals(buttonText)) {
                showEditMode();
            } else {
                hostCallback.showMessage("请稍后再试");
            }
        } else if (viewId == R.id.tv_delete) {
            // Deletes by audioId alone. In delete mode the record button is hidden, and
            // hideLoadingState's body shows it again.
            presenter.deleteAudio(audioId);
        }
    }
}
