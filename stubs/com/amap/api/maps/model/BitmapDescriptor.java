/*
 * Stand-in for the AMap SDK's BitmapDescriptor (com.amap.api.maps.model.BitmapDescriptor), which no
 * registry serves: a marker icon, from a bitmap or a drawable resource.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
