// Stand-in for the Baidu map SDK's route overlay helper (mapapi.overlayutil.DrivingRouteOverlay):
// puts a drive route on a BaiduMap as its line and start and end markers, fits the camera to it,
// and answers clicks on its own markers.
package mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** The start marker's icon; null shows the map's default marker. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The end marker's icon; null shows the map's default marker. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker())));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(getTerminalMarker())));
    }

    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(routeLine.getStarting().getLocation())
                .include(routeLine.getTerminal().getLocation())
                .build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
