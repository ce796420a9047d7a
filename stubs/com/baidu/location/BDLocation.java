// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation): a point in degrees and
// the text describing where it is.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address Android's Geocoder gives for the point, or null when it gives none. */
    public String getLocationDescribe() {
        return locationDescribe;
    }
}
