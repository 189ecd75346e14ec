/*
 * Stand-in for the AMap search SDK's reverse-geocode address, read from one place of the place
 * list (the building is the place's name).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {
    private final PoiItem place;

    RegeocodeAddress(PoiItem place) {
        this.place = place;
    }

    public String getFormatAddress() {
        return PlaceList.district(place) + place.getSnippet();
    }

    public String getBuilding() {
        return place.getTitle();
    }

    public String getCity() {
        return place.getCityName();
    }

    public String getAdCode() {
        return place.getAdCode();
    }
}
