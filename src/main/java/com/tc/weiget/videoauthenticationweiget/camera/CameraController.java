/*
 * Owns one shared android.hardware.Camera and one MediaRecorder, used to preview and record video
 * from the device camera. startPreview opens the camera picked in the constructor and sizes
 * preview and picture through configureParameters and findBestSize. It also writes the chosen
 * preview size into the CamcorderProfile that startRecording reads later, so recording needs a
 * camera opened by startPreview first. startRecording unlocks the camera for the recorder, and
 * releaseRecorder, reached from stopRecording or a failed start, locks it again. Zoom, focus-mode
 * and tap-to-focus calls act only on an open camera, but setFocusType also stores its mode for the
 * next open.
 */
package com.tc.weiget.videoauthenticationweiget.camera;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.app.eventbean.AboutPermissionsEvent;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public final class CameraController {


    // 聚焦状态，默认是持续聚焦
    private int focusType = 0;
    /**
     * Starts as CAMERA_FACING_FRONT and is replaced in the constructor by the stored
     * "camera_around" setting only when a front camera exists.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Read by configureParameters: 0 asks for auto flash, 1 for torch and 2 for off; any other
     * value leaves the flash mode untouched.
     */
    private int flashMode;
    private boolean hasFlash;
    private boolean hasFrontCamera;
    /**
     * Chooses how startRecording sets the video size: 0 uses the profile frame size, 1 snaps it
     * down to a fixed tier, and other values set no size.
     */
    private int parametersType = 0;
    /**
     * Time of the last permission event posted from startPreview, used to post at most one such
     * event per 2000 ms.
     */
    private long lastPermissionPromptTime;
    private static CameraController instance;
    private Camera camera;
    /**
     * Obtained with QUALITY_HIGH when the camera opens; configureParameters overwrites its frame
     * size and bit rate, and startRecording reads it.
     */
    private CamcorderProfile profile;
    private Application application;
    private MediaRecorder mediaRecorder;

    /**
     * Reads device capabilities once. Without a front camera, cameraId keeps its initial value;
     * without a flash, flashMode stays 0, which configureParameters maps to auto where supported.
     */
    private CameraController(Application application) {
        this.application = application;
        hasFrontCamera = CameraUtils.hasFrontCamera();
        hasFlash = CameraUtils.hasFlashFeature(application);
        if (hasFrontCamera)
            cameraId = CameraUtils.getCameraSetting(application, Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (hasFlash)
            flashMode = CameraUtils.getFlashSetting(application);
    }


    /**
     * Double-checked lazy creation: only the first call's application is kept, and later arguments
     * are ignored.
     */
    public static CameraController getInstance(Application application) {
        if (instance == null) {
            synchronized (CameraController.class) {
                if (instance == null) {
                    instance = new CameraController(application);
                }
            }
        }
        return instance;
    }


    public void setParametersType(int parametersType) {
        this.parametersType = parametersType;
        Logger.d("mCameraParametersType==" + this.parametersType);
    }


    /**
     * 开启预览
     *
     * @param surfaceTexture
     * @param width
     * @param height
     */
    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
        // Does nothing while a camera is already open, so a second call with another surface keeps
        // the old preview.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
                profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                // Rotates the preview by 90 degrees for portrait display; the same angle is set
                // for pictures in configureParameters.
                camera.setDisplayOrientation(90);
                try {
                    // A failure to attach the texture is only logged, so the camera still opens
                    // and starts a preview with no visible output.
                    camera.setPreviewTexture(surfaceTexture);
                } catch (Exception e) {
                    Logger.d("打开camera--e==" + e.getMessage());
                }
                // Passes cameraId, so the focus-mode branch inside only applies when the id is 0.
                configureParameters(cameraId, width, height);
                camera.startPreview();
            } catch (Exception e) {
                Logger.d("没有权限--e==" + e.getMessage());
                if (System.currentTimeMillis() - lastPermissionPromptTime > 2000) {
                    lastPermissionPromptTime = System.currentTimeMillis();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AboutPermissionsEvent("1"));
                }
                // Releases a half-opened camera so the next startPreview can open it again instead
                // of skipping because camera is non-null.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }
    }


    /**
     * 恢复预览
     */
    public void resumePreview() {
        if (camera != null) {
            try {
                // Resets digital zoom to 0 before restarting the preview, so zoom from adjustZoom
                // does not carry over.
                Camera.Parameters parameters = camera.getParameters();
                int zoom = parameters.getZoom();
                if (zoom > 0) {
                    parameters.setZoom(0);
                    camera.setParameters(parameters);
                }
                camera.startPreview();
            } catch (Exception e) {
                Logger.d("amera初始化了--" + e.getMessage());
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }
    }


    /**
     * The parameter named cameraFacingFront holds the camera id. Focus mode is set only for id 0,
     * choosing continuous picture when focusType is 0 and continuous video otherwise, each only if
     * listed as supported.
     */
    private void configureParameters(int cameraFacingFront, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        if (cameraFacingFront == 0) {
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                if (focusType == 0) {
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                } else {
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            }
        }
        parameters.setRotation(90);
        switch (flashMode) {
            case 0:
                setFlashModeIfSupported(parameters, Camera.Parameters.FLASH_MODE_AUTO);
                break;
            case 1:
                setFlashModeIfSupported(parameters, Camera.Parameters.FLASH_MODE_TORCH);
                break;
            case 2:
                setFlashModeIfSupported(parameters, Camera.Parameters.FLASH_MODE_OFF);
                break;
        }

        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        // Sizes are chosen only when both lists are non-empty, which also keeps findBestSize from
        // returning null here.
        if (!isListEmpty(supportedPictureSizes)
                && !isListEmpty(supportedPreviewSizes)) {
            // 设置照片的大小为屏幕适配的大小
            Camera.Size pictureSize = findBestSize(supportedPictureSizes, width, height);
            Camera.Size previewSize = findBestSize(supportedPreviewSizes, width, height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // The preview size becomes the recording frame size used by startRecording when
            // parametersType is 0.
            profile.videoFrameWidth = previewSize.width;
            profile.videoFrameHeight = previewSize.height;
            Logger.d("视频信息==mProfile.videoFrameWidth==" + profile.videoFrameWidth
                    + ",mProfile.videoFrameHeight==" + profile.videoFrameHeight);
            // 5,000,000 bits per second; this only takes effect when startRecording falls back to
            // setProfile.
            profile.videoBitRate = 5 * 1000 * 1000;
        }


        // Falls back in two steps if the device rejects the parameters: first a 1920x1080 preview,
        // then also a 1920x1080 picture; a third failure is ignored and the camera keeps its
        // previous parameters.
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                parameters.setPreviewSize(1920, 1080);
                camera.setParameters(parameters);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    parameters.setPictureSize(1920, 1080);
                    camera.setParameters(parameters);
                } catch (Exception e2) {

                }
            }
        }
    }


    /**
     * 释放camera
     */
    public void releaseCamera() {
        // Resets the focus mode so the next startPreview uses continuous picture focus.
        focusType = 0;
        if (camera != null) {
            try {
                // Stops the preview before release; if stopping throws, the catch still releases
                // and nulls the camera.
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                Logger.d(e.getMessage());
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }
    }


    private <E> boolean isListEmpty(List<E> list) {
        return list == null || list.isEmpty();
    }


    private void setFlashModeIfSupported(Camera.Parameters parameters, String mode) {
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null && supportedFlashModes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }


    /**
     * 解决图片大小的问题
     *
     * @param sizes
     * @param width
     * @param height
     * @return
     */
    private Camera.Size findBestSize(List<Camera.Size> sizes, int width, int height) {
        // Picks the size whose width/height ratio is closest to height/width of the view, breaking
        // ties by the width closest to the view height. Example: width 1080 and height 1920 give a
        // target of about 1.78; 1920x1080 and 1280x720 both match, and 1920x1080 wins with width
        // difference 0. Returns null on an empty list.
        float bestScale = Float.MAX_VALUE;
        int bestWidthDiff = Integer.MAX_VALUE;
        Camera.Size selectedSize = null;
        float targetScale = (float) height / width;

        for (Camera.Size size : sizes) {
            float currentScale = (float) size.width / size.height;
            float scaleDiff = Math.abs(currentScale - targetScale);
            if (scaleDiff < bestScale) {
                selectedSize = size;
                bestScale = scaleDiff;
                bestWidthDiff = Math.abs(height - size.width);
            } else if (scaleDiff == bestScale) {
                int widthDiff = Math.abs(height - size.width);
                if (widthDiff < bestWidthDiff) {
                    selectedSize = size;
                    bestWidthDiff = widthDiff;
                }
            }
        }

        return selectedSize;
    }


    /**
     * 调整视频缩放
     *
     * @param isZoomIn 是否是点击了在曾做按钮
     */
    public void adjustZoom(boolean isZoomIn) {
        // Steps zoom by one level per call, kept within 0 to getMaxZoom(); a step at a bound
        // re-applies the same value.
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (params != null) {
                    if (params.isZoomSupported()) {
                        int maxZoom = params.getMaxZoom();
                        int zoom = params.getZoom();
                        if (isZoomIn) {
                            if (zoom < maxZoom) {
                                zoom++;
                            }
                        } else if (zoom > 0) {
                            zoom--;
                        }
                        params.setZoom(zoom);
                        camera.setParameters(params);
                    } else {
                        Logger.d("zoom not supported");
                    }
                }
            } catch (Exception e) {
                Logger.d("视频认证--缩放==" + e.getMessage());
            }
        }
    }


    /**
     * 开始录制
     *
     * @param savePath
     * @return whether recording started; a failed prepare or start releases the recorder, which
     * locks the camera again
     */
    public boolean startRecording(String savePath) {
        // Returns false without touching the recorder when no camera is open or no profile was
        // read.
        Logger.d("savePath==" + savePath);
        if (camera != null && profile != null) {
            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseRecorder locks it again.
            camera.unlock();
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setOrientationHint(90);
            } else {
                // Reuses the existing recorder after reset, which returns it to the initial state
                // so sources can be set again.
                mediaRecorder.reset();
                mediaRecorder.setOrientationHint(90);
            }
            // Front-camera video is tagged 270 degrees instead of 90 so playback comes out
            // upright.
            if (isFrontCamera()) {
                mediaRecorder.setOrientationHint(270);
            }
            // MediaRecorder requires this order: camera and sources first, then output format,
            // then encoders, size and output file, then prepare and start.
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            try {
                Logger.d("TAG-A");
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                try {
                    Logger.d("TAG-B1");
                    CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
                } catch (Exception e) {
                    Logger.d("TAG-B2");
                    Logger.d("设置视频输出的格式和编码--e==" + e.getMessage());
                    CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
                }
                try {
                    Logger.d("TAG-C1");
                    // AAC is tried first, with AMR_NB used if setting AAC throws.
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                } catch (Exception e) {
                    Logger.d("TAG-C2");
                    Logger.d("音频格式--e==" + e.getMessage());
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                }
                try {
                    Logger.d("TAG-D1");
                    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                } catch (Exception e) {
                    Logger.d("TAG-D2");
                    Logger.d("视频格式--e==" + e.getMessage());
                    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
                }
                Logger.d("TAG-E");
                // 1 * 1024 * 1024 = 1,048,576 bits per second, set explicitly for the normal path.
                mediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
                try {
                    Logger.d("mCameraParametersType==" + parametersType);
                    Logger.d("TAG-F1--mProfile.videoFrameWidth==" + profile.videoFrameWidth + ",mProfile.videoFrameHeight==" + profile.videoFrameHeight);
                    switch (parametersType) {
                        case 0:
                            mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                            break;
                        case 1:
                            // Type 1 picks the largest CameraParameters tier that the profile
                            // frame fully covers in both width and height, falling back to the
                            // 480P tier when neither larger tier fits.
                            if (profile.videoFrameWidth >= CameraParameters.CAMERA_PARAMETERS_1080P.getVideoFrameWidth()
                                    && profile.videoFrameHeight >= CameraParameters.CAMERA_PARAMETERS_1080P.getVideoFrameHeight()) {
                                Logger.d("TAG-F1--mProfile.videoFrameWidth==1920, 1080");
                                mediaRecorder.setVideoSize(CameraParameters.CAMERA_PARAMETERS_1080P.getVideoFrameWidth(), CameraParameters.CAMERA_PARAMETERS_1080P.getVideoFrameHeight());
                            } else if (profile.videoFrameWidth >= CameraParameters.CAMERA_PARAMETERS_720P.getVideoFrameWidth()
                                    && profile.videoFrameHeight >= CameraParameters.CAMERA_PARAMETERS_720P.getVideoFrameHeight()) {
                                Logger.d("TAG-F1--mProfile.videoFrameWidth==1280, 720");
                                mediaRecorder.setVideoSize(CameraParameters.CAMERA_PARAMETERS_720P.getVideoFrameWidth(), CameraParameters.CAMERA_PARAMETERS_720P.getVideoFrameHeight());
                            } else {
                                Logger.d("TAG-F1--mProfile.videoFrameWidth==720, 480");
                                mediaRecorder.setVideoSize(CameraParameters.CAMERA_PARAMETERS_480P.getVideoFrameWidth(), CameraParameters.CAMERA_PARAMETERS_480P.getVideoFrameHeight());
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Logger.d("TAG-F2");
                    Logger.d("录制的分辨率--e==" + e.getMessage());
                }
                Logger.d("TAG-G");
                mediaRecorder.setOutputFile(savePath);
            } catch (Exception e) {
                Logger.d("视频认证设置--e==" + e.getMessage());
                e.printStackTrace();
                Logger.d("TAG-1");
                mediaRecorder.setProfile(profile);
                Logger.d("TAG-2");
                mediaRecorder.setOutputFile(savePath);
            }
            try {
                Logger.d("TAG-3");
                mediaRecorder.prepare();
                Logger.d("TAG-4");
                mediaRecorder.start();
                return true;
            } catch (Exception e) {
                Logger.d("5");
                Logger.d("录制视频出问题--e==" + e.getMessage());
                e.printStackTrace();
                // Releasing the recorder also locks the camera again, so preview calls keep
                // working after a failed start.
                releaseRecorder();
            }

        }
        return false;
    }


    /**
     * 停止录制
     */
    public void stopRecording() {
        // Resets focus mode like releaseCamera, then stops before releasing so the file is
        // finalized first.
        focusType = 0;
        //停止录制
        stopMediaRecorder();
        //释放资源
        releaseRecorder();

    }


    /**
     * 释放MediaRecorder资源
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                // Takes the camera back from the recorder after recording; runs only after the
                // recorder is fully released.
                camera.lock();
            } catch (IllegalStateException e) {
                Logger.d("释放相机出问题--e==" + e.getMessage());
                e.printStackTrace();
            } catch (RuntimeException e) {
                Logger.d("释放相机出问题--e==" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Logger.d("释放相机出问题--e==" + e.getMessage());
                e.printStackTrace();
            }

        }
    }


    /**
     * 停止录制Camera
     */
    private void stopMediaRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                mediaRecorder.release();
                mediaRecorder = null;
                mediaRecorder = new MediaRecorder();
                Logger.d("停止录制出问题--e==" + e.getMessage());
            } catch (RuntimeException e) {
                Logger.d("停止录制出问题--e==" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Logger.d("停止录制出问题--e==" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否是前置摄像头
     *
     * @return
     */
    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getCameraPosition() {
        return cameraId;
    }


    /**
     * 设置聚焦
     *
     * @param focusType
     */
    public void setFocusType(int focusType) {
        // The type is always stored for the next configureParameters run, but applied at once only
        // when a camera is open and cameraId is CAMERA_FACING_FRONT.
        this.focusType = focusType;
        if (camera != null && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                if (focusType == 0) {
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }
                } else {
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            }
            camera.setParameters(parameters);
        }
    }


    public void focusAtPoint(float x, float y) {
        final String savedFocusMode;
        // This first block only logs zoom and focus capabilities; it changes no camera state.
        if (camera != null) {
            boolean smoothZoom = camera.getParameters().isSmoothZoomSupported();
            boolean isZoomSupported = camera.getParameters().isZoomSupported();
            String focusMode = camera.getParameters().getFocusMode();
            List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
            Logger.d("isSmoothZoomSupported===" + smoothZoom + ", isZoomSupported==" + isZoomSupported + ", focusMode==" + focusMode);
            for (int index = 0; index < supportedFocusModes.size(); index++) {
                Logger.d("supportedFocusModes.get(" + index + ")===" + supportedFocusModes.get(index));
            }
        }

        // Tap-to-focus: sets a 300-unit focus area and a 450-unit metering area around the point,
        // runs one auto-focus pass, then restores the earlier focus mode in the callback.
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            Camera.Size previewSize = params.getPreviewSize();
            Rect focusRect = calculateFocusRect(x, y, 1f, previewSize);
            Rect meteringRect = calculateFocusRect(x, y, 1.5f, previewSize);
            // Cancels any focus pass still running before new areas and a new autoFocus are set.
            camera.cancelAutoFocus();
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                params.setFocusAreas(focusAreas);
                for (int index = 0; index < focusAreas.size(); index++) {
                    Logger.d("focusAreas.get(" + index + ")" + focusAreas.get(index));
                }
            } else {
                Logger.d("focus areas not supported");
            }

            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
                for (int index = 0; index < meteringAreas.size(); index++) {
                    Logger.d("meteringAreas.get(" + index + ")" + meteringAreas.get(index));
                }
            } else {
                Logger.d("metering areas not supported");
            }

            // Saved in a final local so the callback can restore continuous focus after the
            // one-shot auto focus.
            savedFocusMode = params.getFocusMode();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            Logger.d("params1==");
            camera.setParameters(params);
            Logger.d("params2==");
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                    Camera.Parameters params = camera.getParameters();
                    params.setFocusMode(savedFocusMode);
                    camera.setParameters(params);
                }
            });
        }
    }


    /**
     * Maps a point in preview-size units to the camera's -1000..1000 area space and builds a
     * square of 300 * coefficient. Example: x 540 with preview width 1080 gives centerX 0 and left
     * -150; x 0 gives centerX -1000, clamped to left -1000 and right -700.
     */
    private Rect calculateFocusRect(float x, float y, float coefficient, Camera.Size previewSize) {
        int FOCUS_AREA_SIZE = 300;
        int areaSize = Float.valueOf(FOCUS_AREA_SIZE * coefficient).intValue();
        int centerX = (int) (x / previewSize.width * 2000 - 1000);
        int centerY = (int) (y / previewSize.height * 2000 - 1000);
        // The upper bound 1000 - areaSize keeps the right and bottom edges at most 1000.
        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
