package com.lanlelix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lanlelix.R;
import com.lanlelix.maptool.BDRouteSearch;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.App;
import com.lanlelix.tool.DialogsUtil;
import com.lanlelix.tool.MyActivity;
import com.lanlelix.view.GiveUpOrderDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trip in progress for the order held on App. One button steps through the order state: 1
 * arrive at the pickup, 2 passenger on board, 3 at the destination, which opens AccountActivity.
 * The route from App's start to end is drawn on the map.
 */
public class UnderwayActivity extends MyActivity {
	/**
	 * Latest instance, so AccountActivity can close the trip screen.
	 */
	public static Activity mUnderwayActivity;
	private static final int[] STEP_TEXTS = { R.string.underway_arrive,
			R.string.underway_on_car, R.string.underway_finish };
	private TextView uw_start, uw_end, uw_name, uw_phone;
	private Button uw_next;
	private MapView uw_map;
	private BDRouteSearch routeSearch;
	private int order_state;// 1 待到达, 2 待上车, 3 行程中
	private String oid;
	App app = App.getContext();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_underway);
		mUnderwayActivity = this;
		order_state = getIntent().getIntExtra("order_state", 1);
		oid = app.getOid();

		uw_start = (TextView) findViewById(R.id.uw_start);
		uw_end = (TextView) findViewById(R.id.uw_end);
		uw_name = (TextView) findViewById(R.id.uw_name);
		uw_phone = (TextView) findViewById(R.id.uw_phone);
		uw_next = (Button) findViewById(R.id.uw_next);
		uw_map = (MapView) findViewById(R.id.uw_map);
		// Stored addresses use "|||" as a separator, shown here as line breaks.
		uw_start.setText(app.getStart().replace("|||", "\n"));
		uw_end.setText(app.getEnd().replace("|||", "\n"));
		uw_name.setText(app.getName());
		uw_phone.setText(app.getMobile());
		uw_next.setText(STEP_TEXTS[order_state - 1]);

		routeSearch = new BDRouteSearch(this, uw_map.getMap());
		routeSearch.calculateDriveRouteAsyn(app.getStartL(), app.getEndL());
	}

	/**
	 * Bound through android:onClick. Sends the request of the current state; code 0 moves to the
	 * next state, and after the last one opens the settlement.
	 */
	public void next(View v) {
		ServerCallback<String> callback = new ServerCallback<String>() {

			@Override
			public void onSuccess(String result) {
				dismissCustomDialog();
				syso("行程----" + result);
				if (isSuccess(result)) {
					if (order_state < 3) {
						order_state++;
						uw_next.setText(STEP_TEXTS[order_state - 1]);
					} else {
						// AccountActivity closes this screen through mUnderwayActivity.
						Intent intent = new Intent(context, AccountActivity.class);
						intent.putExtra("oid", oid);
						intent.putExtra("from", "normal");
						startActivity(intent);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissCustomDialog();
				showTimeDialog("连接异常，请稍后重试", 2000);
			}
		};
		showCustomDialog(getString(STEP_TEXTS[order_state - 1]));
		if (order_state == 1) {
			HttpRequest.getInstence().arrive(this, oid, callback);
		} else if (order_state == 2) {
			HttpRequest.getInstence().onCar(this, oid, callback);
		} else {
			HttpRequest.getInstence().finish(this, oid, callback);
		}
	}

	/**
	 * Bound through android:onClick. Loads the reasons, lets the driver pick one and cancels the
	 * order with it.
	 */
	public void cancel(View v) {
		HttpRequest.getInstence().cancelReason(this, new ServerCallback<String>() {

			@Override
			public void onSuccess(String result) {
				syso("取消原因----" + result);
				if (!isSuccess(result)) {
					return;
				}
				List<String> reasons = new ArrayList<String>();
				try {
					JSONArray array = new JSONObject(result).getJSONObject("data")
							.getJSONArray("result");
					for (int i = 0; i < array.length(); i++) {
						reasons.add(array.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogsUtil.showGiveUpOrderDialog(context, reasons,
						new GiveUpOrderDialog.GiveUpOrderListener() {

							@Override
							public void onGiveUp(String reason) {
								cancelOrder(reason);
							}
						});
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showTimeDialog("连接异常，请稍后重试", 2000);
			}
		});
	}

	private void cancelOrder(String reason) {
		showCustomDialog("取消订单");
		HttpRequest.getInstence().cancelOrder(this, oid, reason,
				new ServerCallback<String>() {

					@Override
					public void onSuccess(String result) {
						dismissCustomDialog();
						syso("取消订单----" + result);
						if (isSuccess(result)) {
							showToast("订单已取消");
							finish();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissCustomDialog();
						showTimeDialog("连接异常，请稍后重试", 2000);
					}
				});
	}

	/**
	 * True for code 0. A login-expired code (-100, -101) closes the screen; any other code shows
	 * and speaks the server's msg.
	 */
	private boolean isSuccess(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("code");
			if (code == 0) {
				return true;
			} else if (code == -100 || code == -101) {
				showToast("登录过期");
				finish();
			} else {
				String msg = obj.getString("msg");
				sayMessage(msg);
				showTimeDialog(msg, 2000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Bound through android:onClick.
	 */
	public void call(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + app.getMobile()));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		routeSearch.destory();
		uw_map.onDestroy();
	}
}
