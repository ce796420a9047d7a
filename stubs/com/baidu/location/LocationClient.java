// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): from start() to
// stop() it reports the device's fixes from Android's LocationManager, the last known one first, each
// with its address from Android's Geocoder, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final LocationListener fixListener = this::report;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            // Every fix from each enabled provider is reported until stop(), unlike the Baidu SDK,
            // which by default locates only once unless its options set a scan interval.
            locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        final Location first = last;
        if (first != null) {
            handler.post(() -> {
                if (started) {
                    report(first);
                }
            });
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(fixListener);
    }

    private void report(Location fix) {
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), describe(fix));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * The text is filled for every fix, while the Baidu SDK leaves the location description null
     * unless the client's options ask for it.
     */
    private String describe(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no answer from the geocoder: the fix has no describe text
        }
        return null;
    }
}
