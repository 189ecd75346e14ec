/*
 * Singleton wrapper over OkGo that sends GET, form POST, JSON POST, multipart upload and file
 * download requests. It passes each OkGo callback on to a listener supplied by the caller. Each
 * request method has a shorter overload that fills in a default tag. Each callback first logs
 * through logSuccess or logFailure and then calls the listener. Logging is skipped when the tag
 * equals "no_log_tag", so most short overloads stay quiet. The short postRequest passes an empty
 * string instead, so those requests are logged. Methods return at once, and results arrive later
 * through the listener.
 */
package com.gardavan.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HttpClient {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private volatile static HttpClient instance = null;

    private HttpClient() {
    }

    /**
     * The first check skips the lock once the instance exists; the second check, under the lock,
     * stops two threads that pass the first check together from both creating an instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void getRequest(String url, Map<String, String> params, StringResponseListener listener) {
        // "no_log_tag" turns logging off for this request while the listener is still called.
        getRequest(url, params, listener, "no_log_tag");
    }

    public void getRequest(String url, Map<String, String> params, StringResponseListener listener, final String tag) {
        OkGo
                .get(url)
                .params(params)
                .execute(new StringCallback() {
                    // The log line is written before the listener runs, so it appears even if the
                    // listener throws.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        logSuccess(s, call, response, tag);
                        listener.onSuccess(s, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Lets StringCallback run its own error handling before logging and
                        // notifying the listener.
                        super.onError(call, response, e);
                        logFailure(call, response, e, tag);
                        listener.onError(call, response, e);
                    }
                });
    }

    public void postRequest(String url, Map<String, String> params, StringResponseListener listener) {
        // The empty tag is not "no_log_tag", so these requests are logged with no prefix, for
        // example a log line that starts "成功--s==…".
        postRequest(url, params, listener, "");
    }

    public void postRequest(String url, Map<String, String> params, StringResponseListener listener, final String tag) {
        OkGo
                .post(url)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        logSuccess(s, call, response, tag);
                        listener.onSuccess(s, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        logFailure(call, response, e, tag);
                        listener.onError(call, response, e);
                    }
                });
    }

    public void postJson(String url, String json, StringResponseListener listener) {
        postJson(url, json, listener, "no_log_tag");
    }

    public void postJson(String url, String json, StringResponseListener listener, final String tag) {
        OkGo
                .post(url)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        logSuccess(s, call, response, tag);
                        listener.onSuccess(s, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        logFailure(call, response, e, tag);
                        listener.onError(call, response, e);
                    }
                });
    }


    public void uploadFile(String url, Map<String, String> params, String fileName, File uploadFile, UploadListener listener) {
        uploadFile(url, params, fileName, uploadFile, listener, "no_log_tag");
    }

    public void uploadFile(String url, Map<String, String> params, String fileName, File uploadFile, UploadListener listener, final String tag) {
        // Multipart is set so that the text params and the file go out in one multipart body.
        PostRequest request = OkGo.post(url)
                .isMultipart(true);

        request.params(params);
        // The file is attached under the field name given by fileName, alongside the text params
        // added just before.
        request.params(fileName, uploadFile);

        request
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        logSuccess(s, call, response, tag);
                        listener.onUploadSuccess(s, call, response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        logFailure(call, response, e, tag);
                        listener.onUploadError(call, response, e);
                    }

                    // Upload progress is passed straight to the listener and is not logged.
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        listener.onUploadProgress(currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }

    public void downloadFile(String url, String fileDir, String fileName, DownloadListener2 listener) {
        downloadFile(url, fileDir, fileName, listener, "no_log_tag");
    }

    public void downloadFile(String url, String fileDir, String fileName, DownloadListener2 listener, final String tag) {
        OkGo
                .get(url)
                .execute(new FileCallback(fileDir, fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // The file may be null here, so an empty string is logged instead of
                        // calling toString on null.
                        if (file != null) {
                            logSuccess(file.toString(), call, response, tag);
                        } else {
                            logSuccess("", call, response, tag);
                        }
                        // The listener receives the file as is, which may be null.
                        listener.onDownloadSuccess(file, call, response);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        listener.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        logFailure(call, response, e, tag);
                        listener.onDownloadError(call, response, e);
                    }
                });
    }

    /**
     * Builds one debug line from whatever parts are present. The four branches cover a response
     * being present or absent, and a call with a request being present or absent. e.getMessage()
     * is read in every branch, so e has to be non-null whenever the tag allows logging. For
     * example, tag "x" with no response and no call logs "x失败--e==<message>".
     */
    public void logFailure(Call call, Response response, Exception e, String tag) {
        if (!"no_log_tag".equals(tag)) {
            if (response != null) {
                // call.request() is checked as well, so a call that has no request is logged
                // without the call part.
                if (call != null && call.request() != null) {
                    Logger.d(tag + "失败--call==" + call.request().toString() + ",response==" + response.toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d(tag + "失败--response==" + response.toString() + ",e==" + e.getMessage());
                }
            } else {
                if (call != null && call.request() != null) {
                    Logger.d(tag + "失败--call==" + call.request().toString() + ",e==" + e.getMessage());
                } else {
                    Logger.d(tag + "失败--e==" + e.getMessage());
                }
            }
        }
    }

    /**
     * Same branching as logFailure for the success path, with the body text s placed first in
     * every form of the line.
     */
    public void logSuccess(String s, Call call, Response response, String tag) {
        if (!"no_log_tag".equals(tag)) {
            if (response != null) {
                if (call != null && call.request() != null) {
                    Logger.d(tag + "成功--s==" + s + ",call==" + call.request().toString() + ",response==" + response.toString());
                } else {
                    Logger.d(tag + "成功--s==" + s + ",response==" + response.toString() + ",response==");
                }
            } else {
                if (call != null && call.request() != null) {
                    Logger.d(tag + "成功--s==" + s + ",call==" + call.request().toString());
                } else {
                    Logger.d(tag + "成功--s==" + s);
                }
            }
        }
    }
}
