/*
 * Adds to the host contract what AddRoamingPositionWidget exposes as a view: marker placement,
 * both result lists, list visibility, keyboard hiding, contexts and the current-location entry.
 */
package com.tc.widget.addroaminglocationwidget.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;

public interface RoamingPositionView extends RoamingPositionHost {

    void updateMarker(AddRoamingPositionBean addRoamingPositionBean);

    RecyclerView getSearchRecyclerView();

    RecyclerView getNearOrSearchRecyclerView();

    void setRecyclerVisibility(String type, int status);

    void hideSoftInput();

    Context getContexts();

    Context getApplicationContexts();

    /**
     * Returns null before the first location fix.
     */
    AddRoamingPositionBean getMyLocationBean();
}
