/*
 * Stand-in for the AMap SDK's CameraPosition (com.amap.api.maps.model.CameraPosition), which no
 * registry serves: where the map's camera stands.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
