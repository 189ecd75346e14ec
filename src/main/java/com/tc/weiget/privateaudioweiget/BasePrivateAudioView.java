/*
 * Callback contract that adds close and a message hook to NetCallback.
 */
package com.tc.weiget.privateaudioweiget;

import com.gardavan.ui.NetCallback;

public interface BasePrivateAudioView extends NetCallback {
    void close();

    void showMessage(String msg);
}
