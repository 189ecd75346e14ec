/*
 * Plays one audio source at a time through a single MediaPlayer kept in a static field. play
 * creates the player on first use and resets it on later calls, so a new call ends whatever was
 * playing. release frees the player and clears the field, so the next play builds a fresh one.
 * Preparation is synchronous, so play blocks until the source is ready.
 */
package com.tc.weiget.privateaudioweiget.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放音频
 */
public class AudioPlayer {
    /**
     * Shared by every caller; null before the first play and after release.
     */
    private static MediaPlayer player;
    public static void play(String url, MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Puts the player back to idle. Returning false makes MediaPlayer also call
                    // the completion listener.
                    player.reset();
                    return false;
                }
            });
        } else {
            // reset returns the player to idle, which setDataSource needs before it accepts a new
            // source.
            player.reset();
        }
        try {
            //设置播放音频属性
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Set on every call, so completion is reported to the listener of the latest play
            // only.
            player.setOnCompletionListener(listener);
            player.setDataSource(url);
            player.prepare();
            //播放音频
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            notifyFailure(listener);
        } catch (SecurityException e) {
            e.printStackTrace();
            notifyFailure(listener);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            notifyFailure(listener);
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailure(listener);
        }
    }

    /**
     * Ends playback the same way the error listener does, so the caller leaves its playing state.
     */
    private static void notifyFailure(MediaPlayer.OnCompletionListener listener) {
        if (listener != null) {
            listener.onCompletion(player);
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
