/*
 * Stand-in for the AMap SDK's LocationSource (com.amap.api.maps.LocationSource), which no registry
 * serves: the map activates it while its my-location layer is enabled and is told each fix.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
