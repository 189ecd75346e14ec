/*
 * Receives the three payment outcomes, each with a ready-made message text.
 */
package com.tc.weiget.payweiget.alipayweiget.alipay;

/**
 * Description: 支付回复
 */

public interface PayCallback {
    void onPaySuccess(String result);

    void onPayConfirming(String result);

    void onPayFailure(String result);
}
