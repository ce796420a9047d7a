/*
 * Stand-in for the AMap SDK's navigation engine (com.amap.api.navi.AMapNavi), which no registry
 * serves and whose route server can't be had: a drive route runs straight from start to end, so it
 * succeeds whenever both are given, and navigating it tells its length. One instance per
 * application; listeners are told on the main thread.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;
    /** The kind of navigation text that tells the route. */
    private static final int TEXT_ROUTE = 1;
    /** The error given when the start or the end is missing. */
    private static final int ERROR_NO_POINTS = 1;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    /**
     * The last route calculated, straight from its start to its end: as in the SDK, the last point
     * of each list is the real start or end, the earlier ones only hint at the direction.
     */
    private NaviLatLng routeStart, routeEnd;

    private AMapNavi(Context context) {
        this.context = context;
    }

    public static synchronized AMapNavi getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AMapNavi(application);
        }
        return instance;
    }

    /** Adds a listener; each one set is told of every route. */
    public void setAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final boolean found = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        if (found) {
            routeStart = from.get(from.size() - 1);
            routeEnd = to.get(to.size() - 1);
        }
        final List<AMapNaviListener> told = new ArrayList<AMapNaviListener>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : told) {
                    if (found) {
                        listener.onCalculateRouteSuccess();
                    } else {
                        listener.onCalculateRouteFailure(ERROR_NO_POINTS);
                    }
                }
            }
        });
        return found;
    }

    /** Navigates the last route: listeners hear the start and the route's length as text. */
    public boolean startNavi(final int mode) {
        if (routeStart == null) {
            return false;
        }
        final long metres = Math.round(AMapUtils.calculateLineDistance(
                new LatLng(routeStart.getLatitude(), routeStart.getLongitude()),
                new LatLng(routeEnd.getLatitude(), routeEnd.getLongitude())));
        final List<AMapNaviListener> told = new ArrayList<AMapNaviListener>(listeners);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : told) {
                    listener.onStartNavi(mode);
                    listener.onGetNavigationText(TEXT_ROUTE, "开始导航，全程" + metres + "米");
                }
            }
        });
        return true;
    }

    public void stopNavi() {
        routeStart = null;
        routeEnd = null;
    }
}
