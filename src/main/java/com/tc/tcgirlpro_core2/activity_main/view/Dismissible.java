/*
 * Single-method hook that MainModel.applyDismiss calls through dismiss().
 */
package com.tc.tcgirlpro_core2.activity_main.view;

public interface Dismissible {
    void dismiss();
}
