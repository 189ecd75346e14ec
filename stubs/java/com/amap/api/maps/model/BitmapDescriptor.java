/*
 * Stand-in for the AMap map SDK's marker image: nothing is drawn, so it keeps no image.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
