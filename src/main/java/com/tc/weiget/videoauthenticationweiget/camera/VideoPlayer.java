/*
 * Plays one video at a time through a single shared MediaPlayer drawn onto a given Surface,
 * looping it until release. play reuses the player, returning it to the idle state when it already
 * exists, and starts playback only once asynchronous preparation finishes. release stops and frees
 * the player so the next play builds a new one. Errors in either method go to ExceptionUtil.handle
 * instead of propagating.
 */
package com.tc.weiget.videoauthenticationweiget.camera;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.Surface;

import com.tc.weiget.videoauthenticationweiget.utils.ExceptionUtil;

public class VideoPlayer {

    private static VideoPlayer instance;
    private Application application;
    private MediaPlayer mediaPlayer;

    private VideoPlayer(Application application) {
        this.application = application;
    }

    public static VideoPlayer getInstance(Application application) {
        if (instance == null) {
            // Locks on CameraController.class, the same monitor CameraController.getInstance uses,
            // so the two singletons never initialize at the same time.
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new VideoPlayer(application);
                }
            }
        }
        return instance;
    }


    /**
     * Despite the parameter name, the path is given to setDataSource(String), so it must be a file
     * path or URI, not an asset name.
     */
    public void play(Surface surface, String assetPath) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(assetPath);
            } else {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                // reset returns a reused player to the idle state, where setDataSource is allowed
                // again.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(assetPath);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            // Preparation runs asynchronously; playback starts only in onPrepared, so play returns
            // before the video begins.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }


    /**
     * 释放MediaPlayer
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // Nulling the field makes the next play create a new MediaPlayer instead of
                // resetting a released one.
                mediaPlayer = null;
            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }
}
