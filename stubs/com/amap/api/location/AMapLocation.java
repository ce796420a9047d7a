/*
 * Stand-in for the AMap SDK's AMapLocation (com.amap.api.location.AMapLocation), which no registry
 * serves: a fix from Android's LocationManager, with the address that Android's Geocoder gives for
 * it and the SDK's error slot (0 for a fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception = new AMapLocException(0);
    private final String address;

    public AMapLocation(Location location, String address) {
        super(location);
        this.address = address;
    }

    /** The address of the fix, or null when the Geocoder gives none. */
    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
