/*
 * Requests repeated AMap fixes through LocationManagerProxy and passes only the successful ones to
 * the OnYLocationListener held in a field. The single AMapLocationListener below receives them.
 * Its platform Location and provider callbacks are empty, so only AMapLocation results have any
 * effect.
 */
package com.lanlelix.maptool;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * @description <p>功能描述：高德定位，把每次定位成功的结果交给OnYLocationListener</p>
 * <p>使用方式：
 * 1.传入context创建实例
 * 2.通过setOnYlocationListener()设置回调
 * 3.调用startLocation()开始定位</p>
 */
public class YAMapLBS {
    private LocationManagerProxy locationManagerProxy;
    private OnYLocationListener onYLocationListener;

    private final AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            //只回调定位成功的结果
            if (onYLocationListener != null && location != null
                    && location.getAMapException().getErrorCode() == 0) {
                onYLocationListener.yLocationCallback(location);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public YAMapLBS(Context context) {
        // Only obtains the proxy; no location is requested until startLocation.
        locationManagerProxy = LocationManagerProxy.getInstance(context);
    }

    public void setOnYlocationListener(OnYLocationListener onYLocationListener) {
        this.onYLocationListener = onYLocationListener;
    }

    public void startLocation() {
        //网络定位，间隔2秒，最小距离10米，同时使用GPS
        locationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, aMapLocationListener);
        // Turns on GPS in addition to network positioning for the same request.
        locationManagerProxy.setGpsEnable(true);
    }
}
