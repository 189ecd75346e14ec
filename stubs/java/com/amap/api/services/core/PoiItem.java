/*
 * Stand-in for the AMap search SDK's place of interest: one entry of PlaceList (name as title,
 * street address as snippet, district as adName).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String cityCode;
    private final String adName;
    private final String adCode;

    PoiItem(String adCode, String provinceName, String cityName, String cityCode, String adName, String title,
            String snippet, double latitude, double longitude) {
        // Ids are "P" plus the district code (P320102), not ids issued by the search service.
        this.poiId = "P" + adCode;
        this.point = new LatLonPoint(latitude, longitude);
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.adCode = adCode;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    /** No business areas in the place list. */
    public String getBusinessArea() {
        // Always empty here; the SDK's PoiItem returns the business area the service reports.
        return "";
    }
}
