/*
 * Shows a map that follows the device's location and posts each position fix to the server.
 * onCreate builds the loading dialog, then the map view, then the map; setUpMap configures the map
 * and starts location updates. Each successful fix in MyAMapLocationListener clears the map,
 * stores the coordinates in LatLngUtils, draws the user marker, moves the camera, closes the
 * loading dialog and calls upload_location. Location updates stop in onPause and onDestroy and
 * restart in onResume, and the MapView lifecycle calls are forwarded from the matching activity
 * callbacks. Tapping a marker makes it bounce through jumpMarker.
 */
package com.lanlelix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.lanlelix.config.LatLngUtils;
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.listener.CommonOnKeyListener;
import com.lanlelix.utils.ActivityUtil;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.HttpXUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路况信息
 */
public class MoreRoadActivity extends Activity {

    private MapView mapView;// 地图
    /**
     * Created lazily by startLocation and set back to null by stopLocation, so a non-null value
     * means updates were requested and not yet removed.
     */
    private MyAMapLocationListener aMapLocationListener;
    private AMap aMap;
    /**
     * Null whenever location updates are stopped; onResume uses that null to decide whether to
     * call startLocation again.
     */
    private LocationManagerProxy aMapLocManager = null;
    private Marker locationMarker;// 定位标记
    private ImageView current_location_iv;// 右下角的定位按钮
    /**
     * Time of the last Back press that showed the exit prompt, in milliseconds from
     * System.currentTimeMillis; the starting value of 0 makes the first press always show the
     * prompt.
     */
    private long firsttime = 0;
    /**
     * Last position drawn on the map, set by each successful fix and by showLocation.
     */
    LatLng locationLatLng;
    Dialog dialogLoading = null;
    public static Handler mainHandler;
    ImageView iv_back;
    App ia;
    Context context;
    ImageView ivMobileLocation;
    LinearLayout llPersionInfor;

    /**
     * Overwritten with the request handle on every upload_location call.
     */
    HttpHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_road);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The dialog is built before the map, so it exists by the time setUpMap starts location
        // updates whose first successful fix closes it.
        initDialogLoading();
        context = MoreRoadActivity.this;
        ia = (App) this.getApplication();
        // init_view must run before init_map, because mapView.onCreate has to receive the saved
        // state before getMap is called on it.
        init_view(savedInstanceState);
        init_map();
        ActivityUtil.pushActivity(this);
        //返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreRoadActivity.this.finish();
            }
        });
    }

    private void init_view(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mv);
        mapView.onCreate(savedInstanceState);
    }

    /**
     * 初始化定位的加载动画
     */
    private void initDialogLoading() {
        dialogLoading = new Dialog(this, R.style.dialog_loading);
        dialogLoading.setContentView(R.layout.loading_circle_appcolor);
        // Back can close the dialog, but touching outside it cannot.
        dialogLoading.setCancelable(true);
        dialogLoading.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);// 设置窗口背景透明
        dialogLoading.setCanceledOnTouchOutside(false);
        // This runs during onCreate, before any upload has assigned handler, so the key listener
        // receives the field's value as it is at this point.
        dialogLoading.setOnKeyListener(new CommonOnKeyListener(this, handler));
    }

    /**
     * 初始化地图
     */
    private void init_map() {
        // The null check makes map setup run once; aMap keeps its value for the rest of the
        // activity's life.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap.setMyLocationEnabled(true);// 显示自身定位点
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(true);//设置缩放按钮
        // In follow mode the map keeps the device's own location point in view as it moves.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);// 设置定位的类型为跟随模式
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 正常地图模式
        aMap.getUiSettings().setScrollGesturesEnabled(true);// 可以滑动
        // Zoom 12 is only the starting view; the first successful fix moves the camera to zoom 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
        startLocation();//开始定位
    }

    /**
     * aMapLocListener：定位监听
     * 开始定位
     */
    private void startLocation() {
        // Reuses a manager or listener that already exists, so a second call does not create new
        // objects, although requestLocationData is still called again.
        aMapLocManager = aMapLocManager == null ? LocationManagerProxy
                .getInstance(this) : aMapLocManager;
        aMapLocationListener = aMapLocationListener == null ? new MyAMapLocationListener()
                : aMapLocationListener;
        // 开始定位，最小距离100米
        aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork,
                -1, 100, aMapLocationListener);
        // GPS is switched on in addition to the network provider requested above.
        aMapLocManager.setGpsEnable(true);
    }
    /**
     * 停止定位
     */
    private void stopLocation() {
        if (aMapLocManager != null) {
            // Updates are removed before the manager is destroyed so the listener stops getting
            // callbacks.
            aMapLocManager.removeUpdates(aMapLocationListener);
            aMapLocManager.destroy();
        }
        // Both references are cleared even when the manager was already null, which lets onResume
        // detect the stopped state and makes startLocation build fresh objects.
        aMapLocManager = null;
        aMapLocationListener = null;
    }

    /**
     * maker跳动方法
     *
     * @param marker
     */
    protected void jumpMarker(final Marker marker) {
        // 初始坐标为Marker终点的坐标
        final LatLng latLng = marker.getPosition();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // Finds the marker's screen point, moves it 80 pixels up, since negative y is upward on
        // screen, and converts it back to a LatLng as the bounce's starting point.
        Projection proj = aMap.getProjection();
        Point startPoint = proj.toScreenLocation(latLng);
        startPoint.offset(0, -80);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        // The bounce lasts 500 ms, measured from start on the uptime clock.
        final long duration = 500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time over duration gives a 0 to 1 input. For example, after 250 ms the
                // input is 0.5, which BounceInterpolator reshapes into the eased fraction t.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                // Linear blend between the two points: at t = 0 the marker sits at startLatLng, 80
                // pixels above, and at t = 1 it is back at its real position latLng.
                double lng = t * latLng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * latLng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Reposts itself every 50 ms until t reaches 1.0, which leaves the marker at its
                // own position.
                if (t < 1.0) {
                    handler.postDelayed(this, 50);
                }
            }
        });
    }

    /**
     * 定位并显示在地图中
     */
    public void showLocation() {
        // Clears every marker and overlay first, so only the freshly added user marker remains.
        aMap.clear();
        // Reads the coordinates last stored in LatLngUtils, the same values the location listener
        // writes on each successful fix.
        locationLatLng = new LatLng(LatLngUtils.getCurrentLatitude(), LatLngUtils.getCurrentLongitude());
        //标记当前位置
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(true);
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.index_ico_user));
        markerOptions.icon(mBitmapDescriptor);
        markerOptions.position(locationLatLng);
        aMap.addMarker(markerOptions);
        // Centres on the stored position at zoom 15, the same view the location listener uses.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15.0F));
        // Registers a new click listener, so marker taps keep triggering jumpMarker after the map
        // has been redrawn.
        aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
    }

    /**
     * 上传经纬度
     */
    public void upload_location(Double lat, Double lon) {
        RequestParams params = new RequestParams();
        // Every upload sends the stored user sign along with the position.
        params.addBodyParameter("user_sign", User.getUserSign(MoreRoadActivity.this));
        // The position is sent longitude first: lat 30.5 and lon 114.3 become "114.3,30.5".
        params.addBodyParameter("spot", String.valueOf(lon) + "," + String.valueOf(lat));
        HttpUtils http = HttpXUtil.getHttpUtilInstance();
        // POSTs to Url.http; the returned handle is kept in the handler field.
        handler = http.send(HttpRequest.HttpMethod.POST, Url.http, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // The response body is parsed as JSON. A body that is not JSON, or
                            // that has no "code" key when getString is called, throws a
                            // JSONException, which is only printed.
                            JSONObject jb = new JSONObject(arg0.result.toString());
                            HLog.e("位置上报==" + arg0.result.toString());
                            if (jb.getString("code").equals("200")) {
                            } else if (jb.getString("code").equals("205")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // onPause stops location, so coming back starts it again.
        if (aMapLocManager == null) {
            startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates after pausing the map view, so no fixes arrive while the screen
        // is in the background.
        stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // stopLocation checks for a null manager, so calling it here after onPause has already
        // stopped updates does nothing more than clear the fields.
        stopLocation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-press exit: with firsttime at 10000, a press at 11500 is 1500 ms later, which
            // is within 2000, so finish runs. A press at 12500 is 2500 ms later, so it shows the
            // toast again and resets firsttime.
            if ((System.currentTimeMillis() - firsttime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firsttime = System.currentTimeMillis();
            } else {
                finish();
            }
            flag = true;
        }
        // Back key-down presses are always consumed here, so the default Back handling in super
        // never runs for them; every other key goes to super.
        return flag ? flag : super.onKeyDown(keyCode, event);
    }

    /**
     * 监听marker点击事件
     */
    private final class MyOnMarkerClickListener implements
            AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            if (aMap != null) {
                jumpMarker(marker);

            }
            // Returning false leaves the map's default marker-click behaviour in place, running
            // after the bounce starts.
            return false;
        }
    }

    /**
     * aMap定位监听
     */
    private final class MyAMapLocationListener implements
            AMapLocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A fix counts as successful only when it is non-null and its error code is 0; all
            // other fixes change nothing on screen and are not uploaded.
            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {

                // Clearing first removes the previous user marker, so each fix leaves exactly one
                // on the map.
                aMap.clear();
                Double lat = amapLocation.getLatitude();
                Double lon = amapLocation.getLongitude();
                // Storing the fix in LatLngUtils lets showLocation redraw the same position later.
                LatLngUtils.setCurrentLatitude(lat);
                LatLngUtils.setCurrentLongitude(lon);
                locationLatLng = new LatLng(lat, lon);
                //标记当前位置
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.draggable(true);
                BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.index_ico_user));
                markerOptions.icon(mBitmapDescriptor);
                markerOptions.position(new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude()));
                aMap.addMarker(markerOptions);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15.0F));
                aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
                // Every successful fix closes the loading dialog, and the null check covers the
                // case where it was never built.
                if (dialogLoading != null) {
                    dialogLoading.cancel();
                    dialogLoading.dismiss();
                }
                // Each successful fix is uploaded, so uploads follow the 100 m minimum distance
                // set in startLocation.
                upload_location(lat, lon);

            }
        }
    }
}
