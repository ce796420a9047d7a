/*
 * Configures an AMap to show and follow the device position. It sets a transparent accuracy
 * circle, shows the location button and scale bar, and uses map-follow mode. It also installs a
 * custom LocationSource. When the map activates that source, getLocation creates a YAMapLBS and
 * registers a callback, then starts location. On each fix the callback stores "lat,lng" in
 * Data.myLatLng, forwards the fix to the map, and zooms to level 17. deactivate does nothing, so
 * location updates are not stopped from here.
 */
package com.lanlelix.maptool;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.lanlelix.tool.Data;

/**
 * @description <p>功能描述：实现高德地图的定位</p>
 * <p>使用方式：YLocation yLocation = new YLocation(getApplicationContext(), aMap);</p>
 */

public class YLocation {
    private Context context;
    private AMap aMap;


    private YAMapLBS yaMapLBS;
    private MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;

    public YLocation(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        mUiSettings = this.aMap.getUiSettings();//实例化UiSettings类对象
        // 实例化定位蓝点样式，边框和精度圈为透明
        myLocationStyle = new MyLocationStyle();
        // Alpha 0 makes both the stroke and the fill of the accuracy circle fully transparent, so
        // only the location dot shows.
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));
        this.aMap.setMyLocationStyle(myLocationStyle);
        //实例化定位源
        final LocationSource locationSource = new LocationSource(){
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                getLocation(onLocationChangedListener);
            }

            @Override
            public void deactivate() {

            }
        };
        //设置定位源
        this.aMap.setLocationSource(locationSource);
        mUiSettings.setMyLocationButtonEnabled(true); //显示默认的定位按钮
        // Enabling my-location with a LocationSource set causes AMap to call activate, which is
        // what starts getLocation.
        this.aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        mUiSettings.setScaleControlsEnabled(true);//设置是否可触发显示比例尺

        //设置定位模式
         aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);

    }

    public void setOnLocationSource() {
    }

    //定位++++++++++++++++++++++++++++++++++++++++++++++++++++
    private void getLocation(final LocationSource.OnLocationChangedListener onLocationChangedListener) {
        //初始化定位
        yaMapLBS = new YAMapLBS(context);
        //设置定位回调监听
        yaMapLBS.setOnYlocationListener(new OnYLocationListener() {
            @Override
            public void yLocationCallback(AMapLocation amapLocation) {
                // Stored in the same "lat,lng" form that YDistanceOfTwoPoints.OfTwo and
                // BDRouteSearch.latLng2Point parse.
                Data.myLatLng = amapLocation.getLatitude()+","+amapLocation.getLongitude();
                onLocationChangedListener.onLocationChanged(amapLocation);
                // Runs on every fix, so any zoom the user sets is reset to 17 on the next location
                // update.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17)); //缩放级别17
            }
        });
        //启动定位
        yaMapLBS.startLocation();
    }
}
