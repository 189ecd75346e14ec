/*
 * Host callbacks for image picking, messages, a successful profile update and closing the screen.
 */
package com.syvevia.updateiconweiget;

import com.gardavan.ui.NetCallback;

public interface UpdateIconView extends NetCallback {

    void openImagePicker();

    void showMessage(String msg);

    void onUpdateSuccess();

    void onFinish();
}
