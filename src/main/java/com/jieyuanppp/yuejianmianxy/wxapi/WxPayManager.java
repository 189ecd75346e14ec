package com.jieyuanppp.yuejianmianxy.wxapi;

import android.app.Activity;

import com.tc.weiget.payweiget.wxpayweiget.wxapi.WXPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * WeChat pay: hands the pay page's prepaid order to WeChat; the result comes back in WXPayEntryActivity.
 */
public class WxPayManager {
    private static final WxPayManager instance = new WxPayManager();

    private WxPayManager() {
    }

    public static WxPayManager getInstance() {
        return instance;
    }

    /**
     * Nothing is sent if the activity is gone or the order could not be read.
     */
    public void pay(WXPayBean bean, WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity == null || bean == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, bean.getAppid());
        api.registerApp(bean.getAppid());
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }
}
