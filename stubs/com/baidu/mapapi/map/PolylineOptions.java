// Stand-in for the Baidu map SDK's line options (com.baidu.mapapi.map.PolylineOptions).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    /**
     * Fewer than two points still make a line here, while the Baidu SDK throws for them.
     */
    @Override
    Overlay getOverlay() {
        return new Polyline(new ArrayList<LatLng>(points));
    }
}
