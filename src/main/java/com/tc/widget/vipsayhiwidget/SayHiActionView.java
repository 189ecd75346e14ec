/*
 * Callbacks a presenter uses to switch loading on and off and to return to the main screen.
 */
package com.tc.widget.vipsayhiwidget;

import com.gardavan.ui.NetCallback;

public interface SayHiActionView extends NetCallback {

    void showLoading();

    void hideLoading();

    void openMain();

}
