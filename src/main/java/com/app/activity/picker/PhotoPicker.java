package com.app.activity.picker;

/**
 * 相机操作类
 */
public class PhotoPicker {

}
