/*
 * Stand-in for the AMap map SDK's camera change: a new target (null: unchanged) and zoom (NaN:
 * unchanged).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
