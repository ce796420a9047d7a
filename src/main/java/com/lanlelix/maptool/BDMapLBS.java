/*
 * Wraps one Baidu LocationClient whose single listener, registered in the constructor, forwards
 * each fix to whichever OnBDLocationListener is set at that moment.
 */
package com.lanlelix.maptool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * @description <p>功能描述：百度定位</p>
 * <p>使用方式：BDMapLBS bdMapLBS = new BDMapLBS(context);
 * 通过setOnBDLocationListener()传入监听，然后执行startLocation()，不再需要时执行stopLocation()</p>
 */
public class BDMapLBS {
    private LocationClient mLocationClient;
    private OnBDLocationListener onBDLocationListener;

    public BDMapLBS(Context context) {
        // The application context is used, so the client does not keep a reference to the activity
        // passed in.
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes that arrive before a listener is set, or after it is set to null, are
                // dropped.
                if (onBDLocationListener != null) {
                    onBDLocationListener.bdLocationCallback(location);
                }
            }
        });
    }

    public void setOnBDLocationListener(OnBDLocationListener onBDLocationListener) {
        this.onBDLocationListener = onBDLocationListener;
    }

    public void startLocation() {
        // Only starts the client; fixes then flow through the listener registered in the
        // constructor.
        mLocationClient.start();
    }

    public void stopLocation() {
        mLocationClient.stop();
    }
}
