/*
 * Callback contract for HttpClient.uploadFile: progress while the multipart body is sent, then the
 * response text or the error.
 */
package com.gardavan.network;

import okhttp3.Call;
import okhttp3.Response;

public interface UploadListener {
    //上传进度
    void onUploadProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    //上传成功
    void onUploadSuccess(String data, Call call, Response response);

    //上传失败
    void onUploadError(Call call, Response response, Exception e);
}
