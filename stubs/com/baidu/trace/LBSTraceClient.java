// Stand-in for the Baidu trace SDK's client (com.baidu.trace.LBSTraceClient): from startTrace to
// stopTrace it records the device's fix from Android's LocationManager every gather interval, and
// answers a track query with the distance in metres along the fixes recorded in its time window.
// The track service's store is this process's memory. Callbacks come on the main thread.
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    /** Recorded fixes of each service and entity: {time in seconds, latitude, longitude}. */
    private static final Map<String, List<double[]>> TRACKS = new HashMap<String, List<double[]>>();

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> gathering = new HashMap<String, Runnable>();
    private int gatherInterval = 5;

    public LBSTraceClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Both in seconds; the fixes are kept in memory, so only the gather interval matters. */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    /** Fixes come from whichever of Android's providers has the newest, whatever the mode. */
    public void setLocationMode(LocationMode mode) {
    }

    /** Nothing is sent over a network, so there is no protocol to choose. */
    public void setProtocolType(int protocolType) {
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        final String key = key(trace.serviceId, trace.entityName);
        if (!gathering.containsKey(key)) {
            Runnable gather = new Runnable() {
                @Override
                public void run() {
                    record(key);
                    handler.postDelayed(this, gatherInterval * 1000L);
                }
            };
            gathering.put(key, gather);
            gather.run();
        }
        handler.post(() -> listener.onTraceCallback(0, "success"));
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final Runnable gather = gathering.remove(key(trace.serviceId, trace.entityName));
        if (gather != null) {
            handler.removeCallbacks(gather);
        }
        handler.post(() -> {
            if (gather != null) {
                listener.onStopTraceSuccess();
            } else {
                listener.onStopTraceFailed(1, "trace not started");
            }
        });
    }

    public void queryProcessedHistoryTrack(long serviceId, String entityName, int simpleReturn,
            int isProcessed, int startTime, int endTime, int pageSize, int pageIndex,
            final OnTrackListener listener) {
        double distance = 0;
        int size = 0;
        double[] previous = null;
        List<double[]> track = TRACKS.get(key(serviceId, entityName));
        for (double[] point : track == null ? new ArrayList<double[]>() : track) {
            if (point[0] < startTime || point[0] > endTime) {
                continue;
            }
            if (previous != null) {
                float[] metres = new float[1];
                Location.distanceBetween(previous[1], previous[2], point[1], point[2], metres);
                distance += metres[0];
            }
            previous = point;
            size++;
        }
        try {
            final String answer = new JSONObject().put("status", 0).put("entity_name", entityName)
                    .put("size", size).put("distance", distance).toString();
            handler.post(() -> listener.onQueryHistoryTrackCallback(answer));
        } catch (final JSONException e) {
            handler.post(() -> listener.onRequestFailedCallback(e.getMessage()));
        }
    }

    private void record(String key) {
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        if (newest == null) {
            return;
        }
        List<double[]> track = TRACKS.get(key);
        if (track == null) {
            track = new ArrayList<double[]>();
            TRACKS.put(key, track);
        }
        track.add(new double[] {System.currentTimeMillis() / 1000, newest.getLatitude(), newest.getLongitude()});
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }
}
