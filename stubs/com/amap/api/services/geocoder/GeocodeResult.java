/*
 * Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder.GeocodeResult),
 * which no registry serves: the answer to an address search, which the app never makes; it is only
 * a type in OnGeocodeSearchListener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
