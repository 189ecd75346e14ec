/*
 * Runs an Alipay payment off the UI thread and reports the outcome through a PayCallback. pay2
 * stores the callback, runs the blocking PayTask call on the shared thread pool, and posts the raw
 * result string to the singleton's handler. The handler wraps that string in PayResult and picks
 * the success, confirming or failure callback from its resultStatus. The handler and the callback
 * live on the single shared instance, so every payment shares them.
 */
package com.tc.weiget.payweiget.alipayweiget.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.gardavan.util.ThreadPoolHelper;

import java.lang.ref.WeakReference;

/**
 * Description: 支付宝支付
 */
public class AlipayManager {
    private AlipayManager() {
    }

    private static volatile AlipayManager instance = null;

    /**
     * The method is synchronized as well, so the inner null check always runs under a lock and
     * only one instance is ever built.
     */
    public static synchronized AlipayManager getInstance() {
        if (instance == null) {
            synchronized (AlipayManager.class) {
                if (instance == null) {
                    instance = new AlipayManager();

                }
            }
        }
        return instance;
    }

    /**
     * Null until the first pay2 call. Each pay2 overwrites it, so a result that arrives late is
     * delivered to whichever callback was set last.
     */
    private PayCallback callback;

   /**
    * Built without a Looper argument, so the handler binds to the thread that first calls
    * getInstance. handleMessage runs there, and that thread must have a Looper, as the main thread
    * does.
    */
   private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the raw string from PayTask.pay. An empty string leaves
                    // resultStatus null, which matches neither code and ends in onPayFailure.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("TAG", "resultStatus==" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.d("handleMessage: 支付成功", new Object[0]);
                        callback.onPaySuccess("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Logger.d("handleMessage: 支付结果确认中", new Object[0]);
                        callback.onPayConfirming("支付结果确认中");
                    } else {
                        // 其余状态都按支付失败处理
                        Logger.d("handleMessage: 支付失败，请试试其它支付方式", new Object[0]);
                        callback.onPayFailure("支付失败，请试试其它支付方式");
                    }
                    break;
            }
        }
    };

    public void pay2(final String orderInfo, WeakReference<Activity> activityWeakReference, PayCallback payCallback) {
        this.callback = payCallback;
        // If the activity has already been collected, no task is started and no callback method is
        // ever called.
        final Activity activity = activityWeakReference.get();

        if (null != activity) {
            //必须异步调用
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // PayTask.pay blocks until the payment flow returns, which is why this runs on
                    // a pool thread rather than the handler's thread.
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // what is 1 because that is the only case handleMessage reacts to.
                    handler.sendMessage(msg);
                }
            };
            ThreadPoolHelper.getInstance().getExecutor().execute(payRunnable);
        }
    }
}
