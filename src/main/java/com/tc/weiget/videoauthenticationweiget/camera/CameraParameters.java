/*
 * Describes a video frame size as a mutable width and height pair, with four shared preset
 * instances for common resolutions. The presets are single static objects, so calling a setter on
 * one changes it for every caller that uses that preset.
 */
package com.tc.weiget.videoauthenticationweiget.camera;

import com.gardavan.util.BaseBean;

public class CameraParameters extends BaseBean {

    /**
     * Arguments are width then height, so every preset is landscape; 3840 by 2160 and the next two
     * keep a 16:9 ratio.
     */
    public static final CameraParameters CAMERA_PARAMETERS_4K = new CameraParameters(3840, 2160);
    public static final CameraParameters CAMERA_PARAMETERS_1080P =new CameraParameters(1920, 1080);
    public static final CameraParameters CAMERA_PARAMETERS_720P = new CameraParameters(1280, 720);
    /**
     * Unlike the other presets, 720 by 480 is a 3:2 frame rather than 16:9.
     */
    public static final CameraParameters CAMERA_PARAMETERS_480P = new CameraParameters(720, 480);

    private int mVideoFrameWidth;
    private int mVideoFrameHeight;

    public CameraParameters(int videoFrameWidth, int videoFrameHeight) {
        mVideoFrameWidth = videoFrameWidth;
        mVideoFrameHeight = videoFrameHeight;
    }

    public int getVideoFrameWidth() {
        return mVideoFrameWidth;
    }

    public void setVideoFrameWidth(int videoFrameWidth) {
        mVideoFrameWidth = videoFrameWidth;
    }

    public int getVideoFrameHeight() {
        return mVideoFrameHeight;
    }

    public void setVideoFrameHeight(int videoFrameHeight) {
        mVideoFrameHeight = videoFrameHeight;
    }

    @Override
    public String toString() {
        return "CameraParameters{" +
                "mVideoFrameWidth=" + mVideoFrameWidth +
                ", mVideoFrameHeight=" + mVideoFrameHeight +
                '}';
    }
}
