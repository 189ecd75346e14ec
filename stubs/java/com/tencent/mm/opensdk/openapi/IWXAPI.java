// Stand-in for the WeChat open SDK's API object (see WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Hands the result that WeChat delivered in the entry activity's intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
