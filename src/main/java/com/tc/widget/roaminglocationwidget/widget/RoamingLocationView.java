/*
 * Lists what the presenter needs from its widget on top of the container operations: loading and
 * VIP-dialog UI, contexts, the list view, the device-location row, VIP status and request
 * completion.
 */
package com.tc.widget.roaminglocationwidget.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;

public interface RoamingLocationView extends RoamingLocationContainer {
    void showLoading(String message);
    void onRequestFinished(String errorCode, String errorMsg);
    void showBuyVipDialog();
    void hideLoading();
    Context getApplicationContexts();
    Context getContexts();
    RecyclerView getRecyclerView();
    AddRoamingPositionBean getMyLocationBean();
    boolean getVipStatus();
}
