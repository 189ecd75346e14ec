/*
 * Issues the list-all and select-one roaming-location requests for a user id.
 */
package com.tc.widget.roaminglocationwidget.request;

public interface RoamingLocationApi {
    void requestAllLocations(String personalId);
    void requestLocation(String personalId, long roamingId);
}
