/*
 * Receives the outcome of a status request from postUserStatusWithCallback.
 */
package com.app.util;

import okhttp3.Call;
import okhttp3.Response;

public interface UserStatusCallback {
    void onSuccess(String result, Call request, Response response);
    void onError(Call request, Response response, Exception e);
}
