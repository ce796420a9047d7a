/*
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder.GeocodeSearch),
 * which no registry serves and whose server can't be had. A reverse search takes its address from
 * Android's Geocoder and answers on the main thread: 1000 with the address, or an error code with
 * no result when the Geocoder gives none.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in the map's own system. */
    public static final String AMAP = "amap";
    private static final String TAG = "GeocodeSearch";
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NO_ADDRESS = 1001;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        geocoder = new Geocoder(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = findAddress(query.getPoint());
                if (listener == null) {
                    return;
                }
                if (text == null) {
                    listener.onRegeocodeSearched(null, CODE_NO_ADDRESS);
                } else {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), CODE_SUCCESS);
                }
            }
        });
    }

    /** The first address line the Geocoder gives for the point, or null when it gives none. */
    private String findAddress(LatLonPoint point) {
        try {
            List<Address> addresses = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            Log.w(TAG, "reverse geocoding failed", e);
        }
        return null;
    }
}
