/*
 * Receives the results of MineManApiImpl's requests: the parsed user info or upload result, raw
 * upload byte counts, and separate failure signals for the info request and for the upload.
 */
package com.tc.weiget.minemanweiget.presenter;

import com.tc.weiget.mineweiget.model.AddPhotoBean;
import com.tc.weiget.mineweiget.model.UserInfoBean;

/**
 * 跟网络请求相关的都会存在于Callback接口里：
 */

public interface MineManCallback {

    /**
     * 展示用户信息
     *
     * @param userInfoBean
     */
    void showUserInfo(UserInfoBean userInfoBean);

    /**
     * 网络请求返回错误提示信息
     */
    void showNetworkError();

    /**
     * 网络请求图片上传结果提示
     *
     * @param addPhotoBean
     */
    void showPhotoResult(AddPhotoBean addPhotoBean);

    void showProgress(long current, long total);
    void showUploadFailed();


}
