/*
 * Stand-in for OkGo 2.x's request base: runs the call on okhttp's threads and hands a 2xx body to
 * onSuccess, anything else to onError, on the main thread.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    /** A key without a value is not sent. */
    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                this.params.put(param.getKey(), param.getValue());
            }
        }
        return (R) this;
    }

    /**
     * Sets the url, method and body on builder.
     */
    protected abstract Request build(Request.Builder builder, AbsCallback<?> callback);

    /**
     * Only convertSuccess and then onSuccess or onError are called here; OkGo 2.x also calls
     * onBefore ahead of the request and onAfter at the end.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(build(builder, callback)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    deliver(callback, call, response, callback.convertSuccess(response), null);
                } catch (Exception e) {
                    response.close();
                    deliver(callback, call, response, null, e);
                }
            }
        });
    }

    private static <T> void deliver(AbsCallback<T> callback, Call call, Response response, T t, Exception e) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (e == null) {
                callback.onSuccess(t, call, response);
            } else {
                callback.onError(call, response, e);
            }
        });
    }
}
