/*
 * Shows the device's position and a set of passenger markers on an AMap map, and plans a driving
 * route to whichever passenger marker is tapped. Passenger coordinates come from the launching
 * intent's "lat" and "lon" string lists. The first location fix sets the route start point, draws
 * a circle around it, adds the passenger markers and then stops location and sensor updates.
 * Meanwhile the orientation sensor turns the position marker toward the heading. A tap needs that
 * first fix to have filled the start list. A successful route calculation opens
 * SimpleNaviActivity, and on return onResume redraws the map without the passengers already
 * tapped.
 */
package com.lanlelix.amaputils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lanlelix.R;
import com.lanlelix.activity.BaseFragmentActivity;
import com.lanlelix.tool.App;
import com.lanlelix.utils.HLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位并显示乘客位置，点击乘客标记后规划驾车路线
 *
 */
public class LocationNaviActivity extends BaseFragmentActivity {
	private AMap aMap;
	private MapView mapView;
	App application;
	/**
	 * Filled once by loadData. In onResume it loses every position recorded in listLatLngDestCopy,
	 * so tapped passengers are not marked again.
	 */
	private List<LatLng> listLatLngDest;// 几个乘客坐标点
	/**
	 * Collects each tapped passenger position. It is only added to, so positions stay excluded on
	 * every later resume.
	 */
	private List<LatLng> listLatLngDestCopy;//listLatLngDest的备份
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_navi);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker);//定位小标
		BitmapDescriptor bmpDestination = BitmapDescriptorFactory.fromResource(R.drawable.xingcheng_pin_one);//乘客位置小标
		// Index order matters: index 0 is the position icon used by setUpMap, and index 1 is the
		// passenger icon that addMarkers uses and onMarkerClick compares against.
		all_bmp.add(bitmapDescriptor);
		all_bmp.add(bmpDestination);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		mapView = (MapView) findViewById(R.id.map);
		listLatLngDest = new ArrayList<LatLng>();
		listLatLngDestCopy = new ArrayList<LatLng>();
		findViewById(R.id.bt_location).setOnClickListener(new MyOnClickListener());
		mapView = (MapView) findViewById(R.id.map);
		initAMap(savedInstanceState);
		TTSController mTts = TTSController.getInstance(this);
		mTts.init();
		AMapNavi.getInstance(this).setAMapNaviListener(mTts);
		loadData();
		//返回键
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化AMap对象
	 *
	 * @param savedInstanceState
	 */
	private void initAMap(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (aMap == null) {
			aMap = mapView.getMap();
			// Zoom is set only when the map object is first obtained, so later clears and setUpMap
			// calls keep the user's zoom.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
			setUpMap();
		}
		AMapNavi.getInstance(this).setAMapNaviListener(mNaviListener);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Re-adding the position marker is needed after every aMap.clear(), which removes it along
		// with the circle and passenger markers.
		mGPSMarker = aMap.addMarker(new MarkerOptions().icon(all_bmp.get(0)).anchor(0.5f, 0.5f).setFlat(true));
		// Installing a new location source lets the map activate it, and activate starts a fresh
		// location request whenever no proxy is held.
		aMap.setLocationSource(new MyLocationSource());// 设置定位监听
		aMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮不显示
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮不显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置定位的类型，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
	}

	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mLocationManagerProxy;
	private Marker mGPSMarker;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Time of the last applied rotation, used with TIME_SENSOR to allow at most one marker
	 * rotation per 100 ms.
	 */
	private long lastTime = 0;
	private final int TIME_SENSOR = 100;
	private final MySensorEventListener mSensorEventListener = new MySensorEventListener();

	/**
	 * 获取当前屏幕旋转角度
	 *
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenRotationOnPhone(Context context) {
		// Maps the display rotation to degrees added to the sensor heading: 90 gives -90, 270
		// gives 90, 180 gives 180, and 0 or any other value gives 0.
		System.out.println("------获取当前屏幕旋转角度------");
		final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		switch (display.getRotation()) {
			case Surface.ROTATION_0:
				return 0;

			case Surface.ROTATION_90:
				return -90;

			case Surface.ROTATION_180:
				return 180;

			case Surface.ROTATION_270:
				return 90;
		}
		return 0;
	}


	/**
	 * 定位监听
	 */
	private class MyAMapLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			System.out.println("------定位成功后回调函数------");
				// The loading dialog is closed on every callback, even one that arrives after
				// deactivation and skips the rest.
				if(dialogLoading!=null){
					dialogLoading.dismiss();
					dialogLoading.cancel();
				}
			// mListener is null once deactivate has run, so only the first fix after activation
			// sets the start point and draws the markers.
			if (mListener != null && aLocation != null) {
				LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
				mGPSMarker.setPosition(latLng);
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				mNaviStart = new NaviLatLng(latLng.latitude, latLng.longitude);

				// The start list always holds exactly one point, the latest fix, and it is what
				// calculateDriveRoute receives as origin.
				mStartPoints.clear();
				mStartPoints.add(mNaviStart);
				System.out.println("------设置起点坐标------");
				//在所在位置绘制一个圆圈,用于标识定位的位置
				CircleOptions mCircleOptions = new CircleOptions();
				mCircleOptions.fillColor(Color.BLUE);
				// Radius of 100 around the fix, with a 5-wide, mostly transparent dark blue
				// outline.
				mCircleOptions.radius(100);
				mCircleOptions.strokeColor(Color.argb(50, 0, 0, 99));

				mCircleOptions.center(latLng);
				mCircleOptions.strokeWidth(5);
				aMap.addCircle(mCircleOptions);
				addMarkers();
				MyLocationSource ms=new MyLocationSource();
				// deactivate acts only on the activity's fields, so a new instance works. It also
				// unregisters the sensor, so the marker stops rotating until onResume registers it
				// again.
				ms.deactivate();//设置定位模式为只定位显示一次,定为图标消失;
			}

		}
	}
	/**
	 * 标记位置
	 */
	Marker customMarke;
	private void addMarkers() {
		// Adds one marker per remaining passenger, all sharing the same icon descriptor so the
		// click handler can recognise them.
		for (int i = 0; i < listLatLngDest.size(); i++) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(listLatLngDest.get(i));
			markerOption.icon(all_bmp.get(1));
			customMarke = aMap.addMarker(markerOption);
			customMarke.setDraggable(false);//设置标识不可以拖动;
			System.out.println("------设置标记不可以拖动------");
		}
	}

	private class MyLocationSource implements LocationSource {

		@Override
		public void activate(OnLocationChangedListener listener) {
			System.out.println("------激活定位------");
			mListener = listener;
			if (mLocationManagerProxy == null) {
				mLocationManagerProxy = LocationManagerProxy.getInstance(LocationNaviActivity.this);

				// Requests network-based fixes at most every 2000 ms or 10 m of movement. This
				// happens only when no proxy exists, so repeated activations do not stack
				// requests.
				mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, new MyAMapLocationListener());
			}
		}

		@Override
		public void deactivate() {
			mListener = null;
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(new MyAMapLocationListener());
				mLocationManagerProxy.destroy();
			}
			mLocationManagerProxy = null;
			unRegisterSensorListener();
		}
	}

	public void registerSensorListener() {
		//这里的MySensorEventListener类是SensorEventListener 的一个实现类;
		mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
	}

	public void unRegisterSensorListener() {
		mSensorManager.unregisterListener(mSensorEventListener, mSensor);
	}

	private class MySensorEventListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) {
			System.out.println("------回调函数处理逻辑------");
			// Throttle: events within 100 ms of the last applied rotation are ignored.
			if (System.currentTimeMillis() - lastTime >= TIME_SENSOR) {
				switch (event.sensor.getType()) {
					case Sensor.TYPE_ORIENTATION:
						float x = event.values[0];
						x += getScreenRotationOnPhone(LocationNaviActivity.this);
						// Normalises to (-180, 180]. For example, a heading of 350 on an unrotated
						// screen becomes -10, and 30 with the screen at 90 gives 30 - 90 = -60.
						x %= 360.0F;
						if (x > 180.0F) {
							x -= 360.0F;
						} else if (x < -180.0F) {
							x += 360.0F;
						}
						// Changes under 5 degrees are dropped without updating lastTime, so small
						// jitter never moves the marker.
						if (Math.abs(mAngle - x) < 5.0F) {
							break;
						}
						mAngle = x;
						if (mGPSMarker != null) {
							// The angle is negated before it is applied to the flat position
							// marker.
							mGPSMarker.setRotateAngle(-mAngle);
						}
						lastTime = System.currentTimeMillis();
						break;
					default:
						break;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	private float mAngle;
	private NaviLatLng mNaviStart;
	/**
	 * Single-element lists because calculateDriveRoute takes lists of start and end points. The
	 * null argument passes no waypoints.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private final MyAMapNaviListener mNaviListener = new MyAMapNaviListener();

	/**
	 * 路径规划监听
	 *
	 *
	 */
	private class MyAMapNaviListener implements AMapNaviListener {

		@Override
		public void onTrafficStatusUpdate() {

		}

		@Override
		public void onLocationChange(AMapNaviLocation location) {

		}

		@Override
		public void onGetNavigationText(int type, String text) {

		}

		@Override
		public void onEndEmulatorNavi() {
		}

		@Override
		public void onArriveDestination() {
		}

		@Override
		public void onCalculateRouteFailure(int arg0) {
		}

		@Override
		public void onCalculateRouteSuccess() {
			// Opens the navigation screen only once the route has been computed. A failed
			// calculation shows nothing.
			Intent intent = new Intent(LocationNaviActivity.this,
					SimpleNaviActivity.class);
			startActivity(intent);
		}

		@Override
		public void onInitNaviFailure() {
		}

		@Override
		public void onInitNaviSuccess() {

		}

		@Override
		public void onArrivedWayPoint(int arg0) {

		}

		@Override
		public void onGpsOpenStatus(boolean enabled) {
		}

		@Override
		public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
			
		}

		@Override
		public void onNaviInfoUpdate(NaviInfo arg0) {

		}

		@Override
		public void onReCalculateRouteForTrafficJam() {

		}

		@Override
		public void onReCalculateRouteForYaw() {

		}

		@Override
		public void onStartNavi(int arg0) {

		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
				// Clearing removes every overlay. setUpMap restores the position marker and
				// restarts location, and the passenger markers return on the next fix.
				aMap.clear();
			    dialogLoading.show();
				setUpMap();
		}
	}
	/**
	 * 标记的位置
	 */
	private NaviLatLng mNaviEnd;
	/**
	 * 定位小标和乘客位置小标
	 */
	ArrayList<BitmapDescriptor> all_bmp = new ArrayList<BitmapDescriptor>();

	private class MyOnMarkerClickListener implements AMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker arg0) {

			System.out.println("------底图poi点击事件------");
			HLog.e(arg0.getPosition().latitude + "列表大小" + arg0.getPosition().longitude);
			//只对乘客位置标记规划路线
			if (arg0.getIcons().get(0) == all_bmp.get(1)) {
				mNaviEnd = new NaviLatLng(arg0.getPosition().latitude, arg0.getPosition().longitude);
				mEndPoints.clear();
				mEndPoints.add(mNaviEnd);
				// Recorded so the next onResume leaves this passenger out of the redrawn markers.
				listLatLngDestCopy.add(arg0.getPosition());
				AMapNavi.getInstance(LocationNaviActivity.this).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
			} else {
				Toast.makeText(LocationNaviActivity.this, "请点击乘客位置", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Re-registering here restores the rotation that the first fix or onPause turned off.
		registerSensorListener();
		aMap.clear();
		// Drops tapped passengers before setUpMap restarts location, so the next fix marks only
		// those still pending.
		listLatLngDest.removeAll(listLatLngDestCopy);
		setUpMap();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MyLocationSource ls = new MyLocationSource();
		// Stops location updates and the sensor while paused. The proxy is nulled so onResume's
		// setUpMap can request location again.
		ls.deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Detaches the route listener so a later calculation cannot start SimpleNaviActivity from
		// this finished activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(mNaviListener);

	}

	//分析数据,拿到经纬度
	private void loadData() {
		HLog.e("经纬度start==" + getIntent().getStringArrayListExtra("lat").size());
		// Each "lat" entry is paired by index with the "lon" entry, so "lon" needs at least as
		// many entries. Every string must parse as a double, or Double.parseDouble throws
		// NumberFormatException.
		for (int i = 0; i < getIntent().getStringArrayListExtra("lat").size(); i++) {
			HLog.e("经纬度===" + Double.parseDouble(getIntent().getStringArrayListExtra("lat").get(i)));
			listLatLngDest.add(new LatLng(Double.parseDouble(getIntent().getStringArrayListExtra("lat").get(i)), Double.parseDouble(getIntent().getStringArrayListExtra("lon").get(i))));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() is called and the key still passes to the superclass, which gets the same
			// back event.
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}
}
