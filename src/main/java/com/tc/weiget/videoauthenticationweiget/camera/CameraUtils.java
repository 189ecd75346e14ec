/*
 * Static helpers for CameraController that read stored camera and flash choices from shared
 * preferences and probe the hardware for a front camera and a flash. Preference values come back
 * as objects and are cast to int.
 */
package com.tc.weiget.videoauthenticationweiget.camera;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.tc.weiget.videoauthenticationweiget.util.SharedPreferenceUtil;

final class CameraUtils {

    /**
     * 得到闪光灯设置
     *
     * @param context
     * @return 关闭，打开或自动
     */
    static int getFlashSetting(Context context) {
        // Stored flash choice under "camera_flash", 0 when absent; CameraController maps 0, 1 and
        // 2 to auto, torch and off.
        return (int) SharedPreferenceUtil.getSharedData(context, "camera_flash", 0);
    }


    /**
     * 得到相机的设置
     *
     * @param context
     * @return
     */
    static int getCameraSetting(Context context, int defaultCameraSetting) {
        // Stored camera id under "camera_around", falling back to the caller's default, which
        // CameraController passes as the front camera.
        return (int) SharedPreferenceUtil.getSharedData(context, "camera_around", defaultCameraSetting);
    }

    /**
     * 手机是否有前置摄像头
     *
     * @return 有前置摄像头true 否则false
     */
    static boolean hasFrontCamera() {

        // Checks each camera index in turn, reusing one CameraInfo, and stops at the first
        // front-facing one; with no cameras it returns false.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        //判断手机是否有前置摄像头
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }


    /**
     * 手机的闪光灯功能
     */
    static boolean hasFlashFeature(Context context) {

        // Scans every system feature for the camera-flash feature name instead of asking for that
        // feature directly.
        FeatureInfo[] systemAvailableFeatures = context.getPackageManager().getSystemAvailableFeatures();
        for (FeatureInfo featureInfo : systemAvailableFeatures) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name))
                return true;
        }
        return false;
    }


}
