/*
 * Plans driving routes with the Baidu route search and draws a returned route on the supplied
 * BaiduMap. The constructor creates the search instance and registers this object as its listener.
 * Either calculateDriveRouteAsyn overload starts a search, from city and place names or from
 * "lat,lng" strings. The SDK later calls onGetDrivingRouteResult, which shows a toast on errors or
 * adds an overlay for the first route line and zooms the map to fit it. destory releases the
 * search instance, and only the driving-result callback does any work.
 */
package com.lanlelix.maptool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import mapapi.overlayutil.DrivingRouteOverlay;

/**
 * @description <p>功能描述：百度地图驾车路径规划，并将结果绘制到地图上</p>
 * <p>使用方式：
 * 1.传入context和BaiduMap创建实例
 * 2.调用calculateDriveRouteAsyn()发起路径规划
 * 3.不再使用时调用destory()</p>
 */
public class BDRouteSearch implements OnGetRoutePlanResultListener {
    /**
     * Overlays are added to this map, and its marker-click listener is replaced on each successful
     * result.
     */
    public BaiduMap mBaidumap;
    // 搜索相关
    private RoutePlanSearch routeSearch;      //路径规划搜索接口
    private Context context;
    /**
     * Set only when a result has more than one route line; a single-line result is drawn without
     * being stored here.
     */
    private  DrivingRouteResult nowResultdrive;


    public BDRouteSearch(Context context, BaiduMap mBaiduMap) {
        this.context = context;
        this.mBaidumap = mBaiduMap;
        //创建路径规划检索实例
        routeSearch = RoutePlanSearch.newInstance();
        //设置回调接口
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    public void calculateDriveRouteAsyn(
            String startAddr, String startCity,
            String endAddr, String endCity
    ) {
        // The arguments are reordered here because PlanNode takes the city first and then the
        // place name, while this method takes the address first.
        PlanNode stNode = PlanNode.withCityNameAndPlaceName(startCity,startAddr);
        PlanNode enNode = PlanNode.withCityNameAndPlaceName(endCity,endAddr);
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));

    }
    public void calculateDriveRouteAsyn(
            String mLatLngFrom,String  mLatLngTo
    ) {
        // Both strings go through latLng2Point, so a malformed coordinate throws before any search
        // starts.
        PlanNode stNode = PlanNode.withLocation(latLng2Point(mLatLngFrom));
        PlanNode enNode = PlanNode.withLocation(latLng2Point(mLatLngTo));
        routeSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        // Registers the same listener the constructor already set, so the result still comes back
        // to onGetDrivingRouteResult.
        routeSearch.setOnGetRoutePlanResultListener(this);

    }



    //把经纬度的String 转换为LatLng
    public  LatLng latLng2Point(String latLng) {
        // Splits on either an ASCII comma or a full-width comma, with latitude first. For example,
        // "39.9,116.4" gives lat 39.9 and lng 116.4. A string with no comma throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] mLatLng = latLng.split(",|，");
        double lat = Double.parseDouble(mLatLng[0]);
        double lng = Double.parseDouble(mLatLng[1]);
        return new LatLng(lat,lng);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result shows the toast and returns. Any other error also shows this toast and
        // then falls through to the ambiguity check, so an ambiguous address shows two toasts.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Toast.makeText(context, "起终点或途经点地址有岐义，通过以下接口获取建议查询信息", Toast.LENGTH_SHORT).show();
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() > 1) {//如果规划路成功，并且有路线

                nowResultdrive = result;
                //取出第几条路集合的第几条，一般为只有1条路，所以为（0）
                DrivingRouteLine line = nowResultdrive.getRouteLines().get(0);
                //创建图层
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                //设置监听
                mBaidumap.setOnMarkerClickListener(overlay);
                //设置数据
                overlay.setData(line);
                //把图层添加到地图上
                overlay.addToMap();
                //移动到起点和终点保存在同一个地图级别
                overlay.zoomToSpan();
            }
            else if (result.getRouteLines().size() == 1) {
                DrivingRouteLine line = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(line);
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                Log.d("route result", "结果数<0规划失败");
                return;
            }

        }

    }


    /**
     * Returns null for both the start and the terminal marker icons. What the overlay then draws
     * at the route ends depends on DrivingRouteOverlay.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }


    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Releases the Baidu search instance. Searches started after this call use a destroyed
     * instance.
     */
    public void destory() {
        routeSearch.destroy();
    }

}
