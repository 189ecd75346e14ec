/*
 * Request contract for the user-info fetch and photo upload; MineManApiImpl sends both and reports
 * through MineManCallback.
 */
package com.tc.weiget.minemanweiget.api;

import java.io.File;

/**
 * 调用接口
 */

public interface MineManApi {

    public void requestUserInfo(String personalId);

    /**
     * 图片上传接口
     */
    public void uploadPhoto(String personalId, String possibleUserToken, String fileName, File file, String imgType);

}
