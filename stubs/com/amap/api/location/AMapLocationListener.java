/*
 * Stand-in for the AMap SDK's AMapLocationListener (com.amap.api.location.AMapLocationListener),
 * which no registry serves: an Android LocationListener that LocationManagerProxy tells each fix.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
