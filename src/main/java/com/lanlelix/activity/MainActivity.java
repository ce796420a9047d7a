/*
 * Hosts the order hall: one container swaps between two fragments, driven by codes posted to the
 * static mainHandler. Meanwhile AMap network location fills the static PRESENTX/PRESENTY and the
 * stored user position. Code 110 posts the latest fix to Url.http and then signals
 * FragmentMainNoOrder's handler. Code 100 forwards a pushed order's bundle to FragmentMainOrder's
 * handler. mainHandler is assigned only in onCreate, and location updates are released in
 * onDestroy.
 */
package com.lanlelix.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.lanlelix.R;
import com.lanlelix.config.User;
import com.lanlelix.fragment.FragmentMainNoOrder;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.service.MobileLocationService;
import com.lanlelix.tool.Url;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.HttpXUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 接单大厅：空车时显示 FragmentMainNoOrder，接单时显示 FragmentMainOrder，并持续定位。
 */
public class MainActivity extends BaseFragmentActivity {

	/** 最新定位的纬度、经度 */
	public static double PRESENTX, PRESENTY;
	/**
	 * The code travels in msg.obj: 0 shows the no-order page, 1 the order page, 100 hands a pushed
	 * real-time order to FragmentMainOrder, 110 uploads the position and refreshes the address.
	 */
	public static Handler mainHandler;
	/**
	 * Both fragments are built once per activity and reused, so switching with replace shows the
	 * same instances again rather than new ones.
	 */
	private Fragment noOrder = new FragmentMainNoOrder();
	private Fragment order = new FragmentMainOrder();
	private LocationManagerProxy aMapLocManager;
	private MyAMapLocationListener aMapLocationListener = new MyAMapLocationListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is turned into text and parsed, so a code can be posted as an Integer or
				// as a String such as "1". A null obj or non-numeric text throws here, and unknown
				// numbers fall through with no effect.
				switch (Integer.valueOf(msg.obj.toString())) {
				case 0:
					showFragment(noOrder);
					break;
				case 1:
					showFragment(order);
					break;
				case 100:
					ia.sendHandleMsg(100, FragmentMainOrder.orderHandler, msg.getData());
					break;
				case 110:
					upload_location(PRESENTX, PRESENTY);
					ia.sendHandleMsg(110, FragmentMainNoOrder.orderHandler);
					break;
				}
			}
		};
		showFragment(noOrder);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks for network-based fixes at most every 2000 ms with a 10 m minimum movement,
		// delivered to the listener below.
		aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, aMapLocationListener);
		MobileLocationService.getMobileLocation();
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_main, fragment).commit();
	}

	/**
	 * 上传经纬度，与 MoreRoadActivity.upload_location 相同
	 */
	public void upload_location(Double lat, Double lon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_sign", User.getUserSign(context));
		// The spot is sent longitude first: lat 31.2 and lon 121.5 become "121.5,31.2".
		params.addBodyParameter("spot", String.valueOf(lon) + "," + String.valueOf(lat));
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		// The returned request handle is kept in the inherited handler field; a failure is dropped
		// silently and a success only logs the server's reply.
		handler = http.send(HttpRequest.HttpMethod.POST, Url.http, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						HLog.e("位置上报==" + arg0.result);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Updates are removed before destroy, so the listener stops receiving fixes before the
		// manager is torn down.
		aMapLocManager.removeUpdates(aMapLocationListener);
		aMapLocManager.destroy();
	}

	/**
	 * aMap定位监听
	 */
	private final class MyAMapLocationListener implements AMapLocationListener {

		/**
		 * The overloads taking Android Location and the provider callbacks are empty; only the
		 * AMapLocation overload below does any work.
		 */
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
		public void onLocationChanged(AMapLocation amapLocation) {
			// A fix is taken only when AMap reports error code 0; otherwise the previous
			// coordinates and the stored address stay as they were.
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				// Latitude goes to PRESENTX and longitude to PRESENTY, the order in which case 110
				// hands them to upload_location.
				PRESENTX = amapLocation.getLatitude();
				PRESENTY = amapLocation.getLongitude();
				User.setLat(context, String.valueOf(PRESENTX));
				User.setLon(context, String.valueOf(PRESENTY));
				User.setAddress(context, amapLocation.getAddress());
			}
		}
	}
}
