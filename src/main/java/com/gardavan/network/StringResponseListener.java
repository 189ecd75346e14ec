/*
 * Callback that receives the response body as a string on success, or the call, response and
 * exception on failure.
 */
package com.gardavan.network;

import okhttp3.Call;
import okhttp3.Response;

public interface StringResponseListener {
    void onSuccess(String data, Call call, Response response);

    void onError(Call call, Response response, Exception e);
}
