/*
 * Records microphone audio into a new file in a chosen directory, with a new MediaRecorder for
 * each start. getInstance keeps one recorder for the whole process, and the directory is fixed by
 * its first call. startRecording makes the directory and a randomly named file, starts capture and
 * notifies the listener. stopRecording finalizes and frees the recorder; cancelRecording also
 * deletes the file. getVolume maps the current peak amplitude to a level while recording.
 */
package com.tc.weiget.privateaudioweiget.media;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    private MediaRecorder recorder;
    private String outputPath;
    /**
     * Set true only after start succeeds. stopRecording leaves it set, but once the recorder is
     * null, getVolume's call throws, is caught, and still yields 1.
     */
    private boolean recording;
    public RecordListener listener;
    private static AudioRecorder instance;
    private String directory;

    private AudioRecorder(String directory) {
        this.directory = directory;
    }

    /**
     * The directory argument counts only on the call that creates the instance; later values are
     * ignored.
     */
    public static AudioRecorder getInstance(String directory) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(directory);
                }
            }
        }
        return instance;
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        try {
            Log.e("tag" , "prepareAudio==");
            // Cleared first so getVolume reports 1 while this attempt prepares, and also if the
            // attempt fails.
            recording = false;
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = newFileName();
            File file = new File(dir, fileName);
            // Saved before prepare, so cancelRecording can still delete this path when prepare or
            // start throws.
            outputPath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());// 设置输出文件的路径
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置录音的声音来源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置录制的声音输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 设置声音编码格式

            recorder.prepare();// 准备录音
            recorder.start();// 开始录音
            recording = true;
            if (listener != null) {
                listener.onStarted();
            }
            Log.e("tag" , "prepareAudio====底部");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String newFileName() {
        // A random UUID name gives each recording its own file in the directory.
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * 获取音量
     *
     * @param maxLevel 最大的音量
     * @return 1-最大的音量范围
     */
    public int getVolume(int maxLevel) {
        if (recording) {
            try {
                // getMaxAmplitude gives the peak since the last call, 0 to 32767. With maxLevel 7,
                // a peak of 16384 gives 7*16384/32768+1 = 4, silence gives 1, and 32767 gives 6+1
                // = 7, so results run from 1 to maxLevel.
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws if no valid audio was captured, for example right after start. Every
                // such throw is only logged, so release below still runs.
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
            } catch (IllegalStateException e) {
                Log.i("Exception", Log.getStackTraceString(e) + "123");
            } catch (RuntimeException e) {
                Log.i("Exception", Log.getStackTraceString(e) + "123");
            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e) + "123");
            }
            // Always released and nulled, so a second stopRecording does nothing.
            recorder.release();
            recorder = null;
        }
    }

    public void cancelRecording() {
        stopRecording();
        // Cleared after deleting, so getOutputPath returns null after a cancel.
        if (outputPath != null) {
            new File(outputPath).delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return this.outputPath;
    }


    /**
     * Called once capture has actually started.
     */
    public interface RecordListener {
        void onStarted();
    }
}
