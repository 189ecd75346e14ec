// Stand-in for the Alipay payment SDK, with no payment service: pay always answers "6001" (the user left
// without paying).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Returns "resultStatus={6001};memo={};result={}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
