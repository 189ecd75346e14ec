/*
 * Extends the action callbacks with the two outcomes of the list request: show the entries or
 * toast a message.
 */
package com.tc.widget.vipsayhiwidget;

import com.tc.widget.vipsayhiwidget.modle.VipSaiHiData;

import java.util.List;

public interface SayHiListView extends SayHiActionView {

    void showList(List<VipSaiHiData.DataBean> data);

    void showToast(String toastString);
}
