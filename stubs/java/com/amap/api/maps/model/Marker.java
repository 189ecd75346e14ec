/*
 * Stand-in for the AMap map SDK's marker: the options it was added with. Its info window is not
 * drawn (a test clicks it through AMap.performInfoWindowClick), nor is its icon.
 */
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void showInfoWindow() {
    }
}
