// Stand-in for the WeChat open SDK, with no WeChat app and no payment service: a pay request is answered
// as WeChat answers it, by starting the app's <package>.wxapi.WXPayEntryActivity with the result, which is
// -2 (the user left without paying) unless a test set nextErrCode for the next payment. The app never sets it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    /** Error code of the next payment's result (0 paid), then back to null; tests only. */
    public static volatile Integer nextErrCode;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                int code;
                synchronized (WXAPIFactory.class) {
                    code = nextErrCode != null ? nextErrCode : -2;
                    nextErrCode = null;
                }
                Intent result = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_baseresp_errcode", code)
                        .putExtra("_wxapi_payresp_prepayid", ((PayReq) req).prepayId);
                context.startActivity(result);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
