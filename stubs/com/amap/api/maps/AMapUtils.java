/*
 * Stand-in for the AMap SDK's AMapUtils (com.amap.api.maps.AMapUtils), which no registry serves:
 * the straight-line distance between two points, in metres, as Android's Location measures it.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
