/*
 * Single-method hook that MainModel.applyRetry calls through retry().
 */
package com.tc.tcgirlpro_core2.activity_main.view;

public interface Retryable {
    void retry();
}
