/*
 * View callback for image preview, exposing the current position and the image list string.
 */
package com.tc.widget.personaldata;

import com.gardavan.ui.NetCallback;

public interface ImagePreviewView extends NetCallback {

    int getImgPosition();

    String getImaList();
}
