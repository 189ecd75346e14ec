/*
 * Network callback that can also be told to reload its content.
 */
package com.tc.widget.onekeysayhiwidget;

import com.gardavan.ui.NetCallback;

public interface SayHiView extends NetCallback {
    void reload();
}
