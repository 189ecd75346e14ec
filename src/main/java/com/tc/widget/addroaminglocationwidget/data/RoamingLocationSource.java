/*
 * Data-access contract the presenter calls; its implementation, RoamingLocationRemote, reports
 * results through AddRoamingResultListener instead of return values.
 */
package com.tc.widget.addroaminglocationwidget.data;

import com.tc.widget.roaminglocationcontainerwidget.model.AddRoamingPositionBean;

public interface RoamingLocationSource {

    void addRoamingLocation(String personalId, AddRoamingPositionBean bean);

    void setRoamingLocation(String personalId, long last_id);
}
