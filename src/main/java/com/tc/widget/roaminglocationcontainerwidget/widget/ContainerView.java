package com.tc.widget.roaminglocationcontainerwidget.widget;

import com.gardavan.ui.NetCallback;

/**
 * view
 */

public interface ContainerView extends NetCallback {

    /**
     * 转到第N页
     *
     * @param pageNumber 页数
     */
    void showPage(String pageNumber);

}
