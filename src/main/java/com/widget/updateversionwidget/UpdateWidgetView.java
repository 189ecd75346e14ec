package com.widget.updateversionwidget;

import com.gardavan.ui.NetCallback;

/**
 * Host of UpdateWidget: gets the id of the tapped button, and closes when the download is done.
 */
public interface UpdateWidgetView extends NetCallback {
    void dismissUpdate();

    void onUpdateSelect(int type);
}
