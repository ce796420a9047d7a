/*
 * Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps.CameraUpdate), which no registry
 * serves: a camera move, with a new target (null keeps it) and a new zoom (NaN keeps it).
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
