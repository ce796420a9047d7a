/*
 * Stand-in for the AMap SDK's LocationManagerProxy (com.amap.api.location.LocationManagerProxy),
 * which no registry serves. Fixes come from Android's LocationManager: the network provider, and
 * the GPS provider too once GPS is enabled, on the main thread, each with the address that
 * Android's Geocoder gives for it.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Relays fixes from Android's LocationManager to each AMapLocationListener, each wrapped in an
 * AMapLocation with the Geocoder's first address line. Each listener owns one Request, which
 * registers one Android listener per provider name, so naming a provider twice adds nothing. A new
 * requestLocationData call for a listener stops its old Request first. Turning GPS on adds the GPS
 * provider to every live Request and to later ones.
 */
public class LocationManagerProxy {
    private static final String TAG = "LocationManagerProxy";
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Map<AMapLocationListener, Request> requests = new LinkedHashMap<AMapLocationListener, Request>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Provider is LocationProviderProxy.AMapNetwork ("lbs") or an Android provider name. */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    AMapLocationListener listener) {
        removeUpdates(listener);
        Request request = new Request(listener, Math.max(0, minTime), minDistance);
        requests.put(listener, request);
        request.listen(LocationProviderProxy.AMapNetwork.equals(provider)
                ? LocationManager.NETWORK_PROVIDER : provider);
        if (gpsEnable) {
            request.listen(LocationManager.GPS_PROVIDER);
        }
    }

    public void setGpsEnable(boolean enable) {
        if (enable && !gpsEnable) {
            for (Request request : requests.values()) {
                request.listen(LocationManager.GPS_PROVIDER);
            }
        }
        gpsEnable = enable;
    }

    public void removeUpdates(AMapLocationListener listener) {
        Request request = requests.remove(listener);
        if (request != null) {
            request.stop();
        }
    }

    public void destroy() {
        for (Request request : requests.values()) {
            request.stop();
        }
        requests.clear();
    }

    /** The first address line the Geocoder gives for the fix, or null when it gives none. */
    private String addressOf(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.w(TAG, "reverse geocoding failed", e);
        }
        return null;
    }

    /** One listener's updates, with one relay for each Android provider it listens to. */
    private final class Request {
        private final AMapLocationListener listener;
        private final long minTime;
        private final float minDistance;
        private final Map<String, LocationListener> relays = new LinkedHashMap<String, LocationListener>();

        Request(AMapLocationListener listener, long minTime, float minDistance) {
            this.listener = listener;
            this.minTime = minTime;
            this.minDistance = minDistance;
        }

        void listen(String provider) {
            if (relays.containsKey(provider)) {
                return;
            }
            LocationListener relay = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new AMapLocation(location, addressOf(location)));
                }
            };
            relays.put(provider, relay);
            locationManager.requestLocationUpdates(provider, minTime, minDistance, relay,
                    Looper.getMainLooper());
        }

        void stop() {
            for (LocationListener relay : relays.values()) {
                locationManager.removeUpdates(relay);
            }
            relays.clear();
        }
    }
}
