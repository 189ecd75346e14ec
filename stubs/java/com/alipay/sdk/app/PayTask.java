// Stand-in for the Alipay payment SDK, with no payment service: pay answers "6001" (the user left
// without paying) unless a test set nextResultStatus for the next payment. The app never sets it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Result status of the next pay call (e.g. "9000" paid), then back to null; tests only. */
    public static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** Returns "resultStatus={status};memo={};result={}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : "6001";
            nextResultStatus = null;
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
