// Stand-in for the Baidu map SDK's route search (com.baidu.mapapi.search.route.RoutePlanSearch): a
// drive search answers on the main thread with one line straight from start to end; a place name is
// located with Android's Geocoder. destroy() drops the listener, so an answer still on its way
// reaches only a listener set again after it.
package com.baidu.mapapi.search.route;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        LatLng from = locate(option.from);
        LatLng to = locate(option.to);
        if (from == null || to == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            float[] metres = new float[1];
            Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, metres);
            result.getRouteLines().add(new DrivingRouteLine(new RouteNode(from), new RouteNode(to),
                    Math.round(metres[0])));
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static LatLng locate(PlanNode node) {
        if (node.location != null || SDKInitializer.getContext() == null) {
            return node.location;
        }
        try {
            List<Address> found = new Geocoder(SDKInitializer.getContext())
                    .getFromLocationName(node.city + node.placeName, 1);
            if (found != null && !found.isEmpty()) {
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (IOException e) {
            // no answer from the geocoder: the place is not found
        }
        return null;
    }
}
