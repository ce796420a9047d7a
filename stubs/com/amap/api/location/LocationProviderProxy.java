/*
 * Stand-in for the AMap SDK's LocationProviderProxy (com.amap.api.location.LocationProviderProxy),
 * which no registry serves: the provider names that LocationManagerProxy takes.
 */
package com.amap.api.location;

public class LocationProviderProxy {
    /** The network location, the same name as the "lbs" that callers also pass. */
    public static final String AMapNetwork = "lbs";
}
