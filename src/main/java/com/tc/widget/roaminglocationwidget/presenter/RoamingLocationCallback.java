/*
 * Success and failure callbacks for the two roaming-location requests; the presenter implements
 * them and the request class invokes them.
 */
package com.tc.widget.roaminglocationwidget.presenter;

import com.tc.widget.roaminglocationcontainerwidget.model.AllTheRoamingLocationsBean;
import com.tc.widget.roaminglocationcontainerwidget.model.TheRoamingLocationsBean;

public interface RoamingLocationCallback {
    void onAllLocationsLoaded(AllTheRoamingLocationsBean data);
    void onAllLocationsFailed(String msg);
    void onLocationLoaded(TheRoamingLocationsBean bean);
    void onLocationFailed(String msg);

}
