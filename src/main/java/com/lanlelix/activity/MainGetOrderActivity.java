/*
 * Runs the driver's screen for one accepted ride: a map with the destination marker read from the
 * intent, the passenger's details, and a commit button that moves the order through two stages.
 * The first tap posts the boarding request, and a "0" code from the server sets back to 2, records
 * the start time in seconds and starts a Baidu trace. The next tap queries the processed track
 * from that start time to now; the track listener hands the distance to mHandler, which opens
 * TravelSuccessActivity. Before boarding, back and cancel offer to cancel the order through
 * quxiao; after boarding they only show a warning. AMap location updates run from onResume to
 * onPause and redraw the map on each good fix.
 */
package com.lanlelix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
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
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.utils.ActivityUtil;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.HttpXUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainGetOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Static so code outside this instance can post to it; it parses msg.obj as an integer, where
	 * 100 redraws from the cached location and 101 restarts location updates, and each initView
	 * call replaces it with a handler bound to the newest screen.
	 */
	public static Handler mainHandler;
	LinearLayout llPersionInfor;
	ImageView ivMobileLocation;
	
	private MapView mapView;
	private AMap aMap;
	
	/**
	 * Created lazily by startLocation and reset to null by stopLocation, so each resume gets a
	 * fresh manager and listener.
	 */
	private LocationManagerProxy aMapLocManager = null;
	private MyAMapLocationListener aMapLocationListener;
	
	private long firsttime = 0;
	/**
	 * Last position drawn as the driver marker, taken from a live fix or, in showLocation, from
	 * the coordinates cached in LatLngUtils.
	 */
	LatLng locationLatLng;
	
	Context context;

	
	private Marker locationMarker;
	
	TextView tv_cancel, tv_commit;
	
	/**
	 * Order stage for back and cancel handling: 1 until the server accepts boarding, then 2, after
	 * which this screen offers no way to cancel.
	 */
	private int back;
	/**
	 * Holds the request handle from the latest quxiao or onCar call.
	 */
	HttpHandler handler;
	private void init_view() {
		
		ivMobileLocation = (ImageView) findViewById(R.id.iv_mobile_location);
	
		llPersionInfor.setOnClickListener(this);
		ivMobileLocation.setOnClickListener(this);
	}
	
	/**
	 * Destination points; loadData puts the single intent coordinate here and addMarkers redraws
	 * them after each map clear.
	 */
	private List<LatLng> listLatLngDest;
	
	private ImageView current_location_iv;
	
	App driverApp;
	TextView tv_warning;
	ImageView iv_phone;
	TextView tv_start,tv_end,tv_name,tv_phone;
	ImageView mBack;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_order);
	    
		// The spoken prompt is "start trip" when the vv extra equals "vv" and "order grabbed"
		// otherwise, so that extra must be present.
		driverApp = (App)getApplication();
		//语音提示
		if(getIntent().getStringExtra("vv").equals("vv") ){
		driverApp.getSpeech().startSpeaking("开始行程", null);

		}else{
		driverApp.getSpeech().startSpeaking("抢单成功", null);
		}
		
		context = this;
		listLatLngDest = new ArrayList<LatLng>();
		// 构建Marker图标
		BitmapDescriptor bitmapDes = BitmapDescriptorFactory
				.fromResource(R.drawable.release_ico_on);
		// Added before any addMarkers call, because every destination marker uses all_bmp.get(0).
		all_bmp.add(bitmapDes);
		// loadData must come before initView: init_map starts location updates, and their callback
		// redraws listLatLngDest.
		loadData();
		initView(savedInstanceState);
		
		// The device ID names the trace entity, so the track queried at the end of the trip is
		// this phone's.
		entityName = getImei(getApplicationContext());
        client = new LBSTraceClient(getApplicationContext());
		
		// This Trace object is shared by onCar, which starts it, and onDestroy, which stops it.
		trace = new Trace(getApplicationContext(), serviceId,
				entityName, traceType);

		client.setInterval(gatherInterval, packInterval);
		

		// 初始化监听器
		initOnEntityListener();
		initOnStartTraceListener();
		initOnTrackListener();
        // Runs after initView because aMap exists only once init_map has run.
        addMarkers();

	}

	private void loadData() {
		
		
		// Both extras must be decimal strings; Double.parseDouble throws NumberFormatException
		// otherwise.
		listLatLngDest.add(new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),Double.parseDouble(getIntent().getStringExtra("lon"))));

	}
	/**
	 * 添加覆盖物
	 */
	private void addMarkers() {
		MarkerOptions markerOptions;

		// One marker per destination, all with the first icon; this runs again after each
		// aMap.clear, which removes them.
		for (int i = 0; i < listLatLngDest.size(); i++) {
			markerOptions = new MarkerOptions();
			markerOptions.position(listLatLngDest.get(i));
			markerOptions.icon(all_bmp.get(0));
			aMap.addMarker(markerOptions);
			
		}
	}

	Marker customMarke;
	// 历史轨迹返回的距离
	String dis;
	public static int num = 0;

	/**
	 * 初始化控件
	 */
	public void initView(Bundle savedInstanceState) {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		// Each new screen starts in the boarding stage: the button reads "passenger aboard", back
		// is 1 and the stored started flag is cleared, so the first commit tap calls onCar.
		tv_commit.setText("乘客已上车");
		back=1;
		User.setIsStart(this, false);
		tv_warning = (TextView) findViewById(R.id.tv_warning);

		mapView = (MapView) findViewById(R.id.mv);
		// 必须要写
		mapView.onCreate(savedInstanceState);

		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_end = (TextView) findViewById(R.id.tv_end);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_start.setText(getIntent().getStringExtra("start"));
		tv_end.setText(getIntent().getStringExtra("end"));
		tv_name.setText(getIntent().getStringExtra("name"));
		tv_phone.setText(getIntent().getStringExtra("phone"));
		iv_phone  = (ImageView) findViewById(R.id.iv_phone);
		iv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the dialer with the passenger's number filled in; ACTION_DIAL does not
				// place the call itself.
				Intent intent =new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+getIntent().getStringExtra("phone")));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setOnClickListener(this);
		
		// init_map also starts location updates through setUpMap.
		init_map();
		ActivityUtil.pushActivity(this);
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj must be non-null and parse as an integer; values other than 100 and 101
				// are ignored.
				switch (Integer.valueOf(msg.obj.toString())) {
				case 100:
					showLocation();
					break;

				case 101:
					startLocation();
					break;

				default:
					break;
				}
			}
		};
	}
	
	

	/**
	 * 监听事件回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// The back arrow and the cancel button behave alike: a cancel prompt before boarding,
			// a warning after.
			if (back == 1) {
				dialog();
			}
			if (back == 2) {
				dialog2();
			}
			break;
		case R.id.tv_cancel:
			if (back == 1) {
				dialog();
			}
			if (back == 2) {
				dialog2();
			}
			break;

		case R.id.iv_mobile_location:
			// The loading dialog stays up until the next good fix, when MyAMapLocationListener
			// dismisses it.
			dialogLoading.show();
			startLocation();
			break;

		case R.id.tv_commit:
			System.out.println("oid---完成订单--"+FragmentMainOrder.mOid);
			
			  // The stored flag is true only after boarding succeeded, so this tap ends the trip;
			  // otherwise it requests boarding.
			  if (User.getIsStart(MainGetOrderActivity.this)) {
				  dialogLoading.show();
			        // 查询本次行程的轨迹
			        endTime = (int) (System.currentTimeMillis() / 1000);
			        // Holds the trip length in seconds despite its name; the query receives that
			        // divided by ten plus one, so a 600-second trip passes 61.
			        int distance = endTime - startTime;

			        client.queryProcessedHistoryTrack(serviceId, entityName, 1, 1,
			                startTime, endTime, distance / 10 + 1, 1, trackListener);
			        // Cleared before the query answers; a failed query (message 101) sets it again,
			        // so a further tap queries once more.
			        User.setIsStart(MainGetOrderActivity.this, false);
			        completedCount ++;
			    }
			else
			  {
				  onCar();
			  }
			break;
		default:
			break;
		}
	}
	//取消订单
	public void quxiao(){
		// Posts driver_cancel with the user sign and the order id from FragmentMainOrder.mOid; the
		// oid intent extra is only printed.
		RequestParams params = new RequestParams();
		params.addBodyParameter("op", "driver_cancel");
		params.addBodyParameter("key", User.getUserSign(App.getContext()));
		params.addBodyParameter("oid", FragmentMainOrder.mOid);
		
		System.out.println("oid----MAIN1---"+getIntent().getExtras().getString("oid"));
		// 开启推送服务
		JPushInterface.resumePush(getApplicationContext());
		// 开启网络请求
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		handler = http
				.send(HttpRequest.HttpMethod.POST,
						Url.http, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
								// The loading dialog opened here is closed on both failure and
								// success.
								dialogLoading.show();
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								CloseDialogLoading();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> info) {

								CloseDialogLoading();
								JSONObject object = null;
								try {
									object = new JSONObject(
											info.result.toString());
									// Code "0" cancels and closes the screen, code "1" shows the
									// server's message, and any other code or a parse error leaves
									// the screen open.
									if (object.getString("code").equals("0")) {

										App.showToast("取消订单成功") ;
										driverApp.getSpeech().startSpeaking("取消订单成功", null);
										finish();
									} else if (object.getString("code").equals("1")) {
										App.showToast(
												object.getString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
		
	}
	//上车
	private void onCar(){
		// Sends op 8 with the order id and the cached position joined as "lat,lon", e.g.
		// "30.5,114.3".
		RequestParams params = new RequestParams();
		params.addBodyParameter("op", "8");
		params.addBodyParameter("key", User.getUserSign(App.getContext()));
		params.addBodyParameter("oid", FragmentMainOrder.mOid);
		System.out.println("乘客上车oid------"+FragmentMainOrder.mOid);
		params.addBodyParameter("position", User.getLat(App.getContext())+","+User.getLon(App.getContext()));
		// 开启网络请求
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		handler = http
				.send(HttpRequest.HttpMethod.POST,
						Url.http, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
								dialogLoading.show();
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								CloseDialogLoading();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> info) {

								CloseDialogLoading();
								JSONObject object = null;
								try {
									object = new JSONObject(
											info.result.toString());
									if (object.getString("code").equals("0")) {

										App.showToast("上车成功") ;
										// These steps switch to the second stage: back becomes 2,
										// the start time is taken in whole seconds before the
										// trace starts, and the stored flag turns true so the next
										// tap queries the track.
										back=2;
										driverApp.getSpeech().startSpeaking("乘客已上车", null);
										
										 startTime = (int) (System.currentTimeMillis() / 1000);
									        client.startTrace(trace, startTraceListener);
									  		
										tv_commit.setText("完成订单");
										User.setIsStart(MainGetOrderActivity.this, true);
									} else if (object.getString("code").equals("1")) {
										App.showToast(
												"上车失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
		
	}
	/**
	 * 地图工具初始化
	 */
	private void init_map() {
		// setUpMap runs only once per screen, while aMap is still null.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setMyLocationEnabled(true);// 显示自身位置，默认不显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，默认不显示
		aMap.getUiSettings().setZoomControlsEnabled(true);// 设置是否可以通过放大缩小按钮修改地图缩放，默认可以放大缩小
		aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.getUiSettings().setScrollGesturesEnabled(true);// 设置是否可以通过手势（滑动等操作）修改地图的中心位置
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());

		// The first good fix then moves the camera to zoom 15 on the driver.
		startLocation();

	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// Reuses the existing manager and listener when present, so a repeated call, such as from
		// the locate button, registers the same listener again instead of building new objects.
		aMapLocManager = aMapLocManager == null ? LocationManagerProxy
				.getInstance(this) : aMapLocManager;
		aMapLocationListener = aMapLocationListener == null ? new MyAMapLocationListener()
				: aMapLocationListener;
		aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				100, 100, aMapLocationListener);
		aMapLocManager.setGpsEnable(true);
	}

	/**
	 * Both fields are nulled after destroy so the next startLocation builds new ones rather than
	 * reusing a destroyed manager.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(aMapLocationListener);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
		aMapLocationListener = null;
	}

	/**
	 * Bounces a tapped marker; returning false leaves the map's default click handling in place.
	 */
	private final class MyOnMarkerClickListener implements
			AMap.OnMarkerClickListener {

		@Override
		public boolean onMarkerClick(Marker marker) {
			if (aMap != null) {
				jumpMarker(marker);
			}
			return false;
		}

	}

	/**
	 * 标记点弹跳动画
	 */
	protected void jumpMarker(final Marker marker) {
		final LatLng latLng = marker.getPosition();
		final Handler handler = new Handler();
		final long timeStart = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		// The bounce starts 80 screen pixels above the marker: its point is projected to the
		// screen, moved up and mapped back to a LatLng.
		Point pointTo = proj.toScreenLocation(latLng);
		pointTo.offset(0, -80);
		final LatLng latLngFrom = proj.fromScreenLocation(pointTo);
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - timeStart;
				// Elapsed time over 500 ms feeds the bounce curve; t is 0 at the start, placing
				// the marker at the raised point, and reaches 1 at about 500 ms, landing it back
				// on latLng.
				float t = interpolator.getInterpolation(elapsed / 500.0f);
				double lng = t * latLng.longitude + (1 - t)
						* latLngFrom.longitude;
				double lat = t * latLng.latitude + (1 - t) * latLngFrom.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Reschedules every 50 ms until t reaches 1.
				if (t < 1.0) {
					handler.postDelayed(this, 50);
				}
			}
		});
	}

	public void showLocation() {
		// Clearing also removes the destination markers, which is why addMarkers runs at the end.
		aMap.clear();

		/**
		 * 设置当前定位点为本地缓存的经纬度
		 * */
		locationLatLng = new LatLng(LatLngUtils.getCurrentLatitude(),
				LatLngUtils.getCurrentLongitude());

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.draggable(true);
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.index_ico_user));
		markerOptions.icon(descriptor);
		markerOptions.position(locationLatLng);
		aMap.addMarker(markerOptions);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
		aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
		addMarkers();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Location must restart here because onPause destroyed the manager.
		startLocation();
		HLog.e("getorder设置标签。。。");

		Set<String> tagSet = new HashSet<String>();
		tagSet.add("online");
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Location updates stop whenever the screen is paused; onResume starts them again.
		stopLocation();
		HLog.e("getorder删除标签pause。。。");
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
		stopLocation();
		// Stops the trace that onCar started; neither callback acts on the result.
		client.stopTrace(trace, new OnStopTraceListener() {
			@Override
			public void onStopTraceSuccess() {
			}

			@Override
			public void onStopTraceFailed(int arg0, String arg1) {
			}
		});
		HLog.e("getorder删除标签destory。。。");
		
	}

	/**
	 * Only the AMapLocation callback acts; the plain Location callbacks are empty.
	 */
	private final class MyAMapLocationListener implements AMapLocationListener {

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

		@Override
		public void onLocationChanged(AMapLocation location) {

			/**
			 * 获取高德地图的经纬度，并设置当前定位点为高德定位点
			 * */
			if (location != null
					&& location.getAMapException().getErrorCode() == 0) {

				// A fix counts only when non-null with error code 0, and it replaces everything on
				// the map.
				aMap.clear();

				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();

				// The fix is cached in LatLngUtils, which showLocation reads when redrawing
				// without a fresh fix.
				LatLngUtils.setCurrentLatitude(geoLat);
				LatLngUtils.setCurrentLongitude(geoLng);

				locationLatLng = new LatLng(geoLat, geoLng);

				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.draggable(true);
				BitmapDescriptor descriptor = BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(),
								R.drawable.index_ico_user));
				markerOptions.icon(descriptor);
				markerOptions.position(new LatLng(location.getLatitude(),
						location.getLongitude()));
				aMap.addMarker(markerOptions);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						locationLatLng, 15));
				aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());

				// Any loading dialog is dismissed when a good fix arrives, including one opened by
				// the locate button.
				if (dialogLoading != null) {
					dialogLoading.cancel();
					dialogLoading.dismiss();
				}
				addMarkers();
			}
		}
	}

	/**
	 * These static listeners are replaced on each onCreate, and the track listener calls back into
	 * the screen that built it.
	 */
	private static OnStartTraceListener startTraceListener = null;
	private static OnEntityListener entityListener = null;

	// 查询监听
	private static OnTrackListener trackListener = null;

	// 定位周期和打包周期
	int gatherInterval = 5;
	int packInterval = 15;

	// 轨迹服务客户端
	private LBSTraceClient client;

	// Entity标识
	String entityName = null;

	// 轨迹服务ID
	long serviceId = 112528;

	// 鹰眼服务的打包类型
	int traceType = 2;

	private Trace trace;

	// 行程开始与结束时间（秒）
	int startTime = 0;
	int endTime = 0;
	/**
	 * Icons for destination markers; only index 0 is read.
	 */
	ArrayList<BitmapDescriptor> all_bmp = new ArrayList<BitmapDescriptor>();

	private void initOnEntityListener() {

		entityListener = new OnEntityListener() {

			@Override
			public void onQueryEntityListCallback(String message) {
			}

			@Override
			public void onRequestFailedCallback(String arg0) {
			}
		};

	}

	private void initOnStartTraceListener() {
		startTraceListener = new OnStartTraceListener() {

			// 开启服务回调
			@Override
			public void onTraceCallback(int arg0, String arg1) {
			}

			// 轨迹服务推送接口（用于接收服务端推送消息，如轨迹上传成功消息等）
			@Override
			public void onTracePushCallback(byte arg0, String arg1) {
			}

		};

	}

	int completedCount = 1;
	int unusedCounter = 1;
	/**
	 * 初始化查询监听器
	 */
	private void initOnTrackListener() {
		trackListener = new OnTrackListener() {
      
			@Override
			public void onRequestFailedCallback(String arg0) {
				// A failed query posts 101, which restores the started flag so the driver can tap
				// again.
				mHandler.sendEmptyMessage(101);
			}

			@Override
			public void onQueryHistoryTrackCallback(String message) {
				super.onQueryHistoryTrackCallback(message);
				showHistoryTrack(message);
			}
		};

	}
	
	/**
	 * 展示历史轨迹
	 * 
	 * @param historyTrack
	 */
	public void showHistoryTrack(String historyTrack) {
		HLog.e("路径规划===" + historyTrack);
		try {
		// The track JSON must have a distance field; it is kept as a string in dis for mHandler to
		// convert.
		JSONObject object = new JSONObject(historyTrack);
		dis =object.getString("distance");
		HLog.e("路径规划===" + dis);
		CloseDialogLoading();
		mHandler.sendEmptyMessage(100);
		} catch (JSONException e) {
		e.printStackTrace();
		mHandler.sendEmptyMessage(101);
		return;
		}
		// finish is reached only after the distance parsed; a JSON error posts 101 and returns,
		// keeping the screen open.
		finish();
	
	}
	

	/*
	 * 获取当前手机的IMEI号，唯一标识entity
	 */
	private String getImei(Context context) {
		// Stays as the returned value when getDeviceId throws.
		String imei = "NULL";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();

		} catch (Exception e) {
		}
		return imei;
	}
	/**
	 * Dispatches on msg.what, unlike mainHandler, which reads msg.obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case 100:
				// dis is in metres and shown in kilometres: "12345" becomes 12.345 before
				// App.keepTwoDecimals formats it.
				String km = App.keepTwoDecimals(Float.parseFloat(dis)/1000);
				tv_warning.setText("行程距离"+km+"公里");
				App.showToast("订单已完成");	
				 driverApp.getSpeech().startSpeaking("订单已完成", null);
		
				// Static, so it counts completed orders across every instance of this screen in
				// the process.
				num++;
				// Hands the order id, both endpoints and the mileage to TravelSuccessActivity.
				Intent ii = new Intent(context, TravelSuccessActivity.class);
				ii.putExtra("oid", FragmentMainOrder.mOid);
					ii.putExtra("start", getIntent().getStringExtra("start"));
					ii.putExtra("end", getIntent().getStringExtra("end"));
					ii.putExtra("mileage", km);
					
					startActivity(ii);
					System.out.println("完成订单的oid------"+driverApp.getOid());
					System.out.println("完成订单的起点------"+getIntent().getStringExtra("start"));
					System.out.println("完成订单的终点------"+getIntent().getStringExtra("end"));
					System.out.println("完成订单的里程------"+km);
					
				break;

			// The track query failed: the trip stays started, so the next tap queries again.
			case 101:
				CloseDialogLoading();
				User.setIsStart(context, true);
				App.showToast("获取行程距离失败，请重试");
				break;

			default:
			
				break;
			}

		}
	};

	@Override
	public void onStop() {
		super.onStop();
		HLog.e("getorder删除标签stop。。。");
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Before boarding, back shows the cancel prompt and still passes the key to the
		// superclass; after boarding it shows the warning and consumes the key by returning true;
		// other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println(back);
			if (back == 1) {
				dialog();
			}
			else if (back == 2) {
				dialog2();
				return true;
			}
			ret = super.onKeyDown(keyCode, event);
		} else {
			ret = false;
		}

		return ret;
	}

     public void dialog2() {
		
		// Has only a negative button, which the shared listener ignores, so tapping it just closes
		// the dialog.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		
		isExit.setTitle("警告");
		isExit.setMessage("订单已开始，无法返回！");
		
		isExit.setButton2("知道了", listener);
		// show it
		isExit.show();
	}
	public void dialog() {
		
		// setButton maps to BUTTON_POSITIVE and setButton2 to BUTTON_NEGATIVE, which is how the
		// shared listener tells the two apart.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		
		isExit.setTitle("警告");
		isExit.setMessage("您是否要取消订单");
		isExit.setButton("确定", listener);
		isExit.setButton2("取消", listener);
		
		// show it
		isExit.show();
	}
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// "确定"按钮取消订单并关闭页面
			
				FragmentMainOrder.qiang = 1;
				// The screen closes when the server has cancelled the order.
				quxiao();
				break;
			case DialogInterface.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框

				break;
			default:
				break;
			}
		}
	};
		
	}
