/*
 * Callback contract that HttpClient.downloadFile drives: repeated progress reports, then either
 * the saved file or the failure's exception.
 */
package com.gardavan.network;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public interface DownloadListener2 {

    //下载进度
    void onDownloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    //下载成功
    void onDownloadSuccess(File f, Call call, Response response);

    //下载失败
    void onDownloadError(Call call, Response response, Exception e);
}
