package com.tc.weiget.privateaudioweiget.weiget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.tc.weiget.privateaudioweiget.media.AudioRecorder;
import com.tc.weiget.privateaudioweiget.storage.AudioStorage;

/**
 * Hold to record a voice clip with AudioRecorder into AudioStorage's record folder; releasing the
 * button ends it and hands its length in seconds and its file to the listener, a cancelled touch
 * drops it. The button's text is the screen's upload state and is not changed here.
 */
public class AudioRecordButton extends Button {
    private RecordFinishListener listener;
    private long startTime;

    public interface RecordFinishListener {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(RecordFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AudioRecorder recorder = AudioRecorder.getInstance(AudioStorage.getRecordDir(getContext()).getAbsolutePath());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = SystemClock.uptimeMillis();
                recorder.startRecording();
                break;
            case MotionEvent.ACTION_UP:
                recorder.stopRecording();
                if (listener != null && recorder.getOutputPath() != null) {
                    listener.onFinish((SystemClock.uptimeMillis() - startTime) / 1000f, recorder.getOutputPath());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recorder.cancelRecording();
                break;
        }
        return true;
    }
}
