/*
 * Stand-in for the AMap search SDK's reverse-geocode query: the point (radius and coordinate type
 * are not used: the answer is always the nearest place of the place list).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
