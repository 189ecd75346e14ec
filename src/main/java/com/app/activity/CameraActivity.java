package com.app.activity;

import com.app.activity.picker.PhotoPicker;
import com.app.activity.result.IntentLauncher;

/**
 * 相机的拍照 类选择照片 类
 */
public abstract class CameraActivity extends YFBaseActivity implements IntentLauncher {

    /** 后置摄像头 */
    protected final int facingBack = 0x00;

    /** 前置摄像头 */
    protected final int facingFront = 0x01;

    /** 相机操作类 */
    private PhotoPicker cameraHelper = null;

}
