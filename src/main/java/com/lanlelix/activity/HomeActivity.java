/*
 * Shows the driver's home screen. It restores the saved session into the shared Data fields and
 * sends the user to LoginActivity when the key or phone is blank. It then sets up Baidu location
 * and fetches the user's info. Each location fix fills Data.myLatLng and Data.poiName, goes to the
 * handler that shows the address and enables the start button, and, while Data.adCode is empty,
 * triggers a server lookup for it. Tapping start resumes push, asks the server to begin work and
 * opens StartActivity on code 0. Codes -100 or -101 from either request wipe the "user"
 * preferences and return to login.
 */
package com.lanlelix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hugeterry.updatefun.UpdateFunGO;
import cn.hugeterry.updatefun.config.UpdateKey;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.lanlelix.R;
import com.lanlelix.maptool.BDMapLBS;
import com.lanlelix.maptool.OnBDLocationListener;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.NetWorkStateReceiver;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.ComparatorUtil;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends MyActivity {
	private SharedPreferences mSharedPreferences;
	private TextView home_address;
	private TextView home_sum;
	private TextView home_money;
	private ImageView btn_start;
	public static Activity mHomeActivity;
	private Intent intent;
	private NetWorkStateReceiver netWorkStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Static reference to the latest instance, so other classes can reach this activity; cleared
		// when it is destroyed.
		mHomeActivity=this;		
		checkTheUpdate();
		// 判断是否登录
		mSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		// These are the values LoginActivity saved under "key", "phone" and "rid" in the "user"
		// preferences; any missing entry becomes null.
		Data.kye = mSharedPreferences.getString("key", null);
		Data.phone = mSharedPreferences.getString("phone", null);
		Data.rid = mSharedPreferences.getString("rid", null);
		String secret_key = mSharedPreferences.getString("secret_key", null);
		// The "secret_key" entry holds the response field "key" stored at login; this is null when
		// nothing was saved.
		ComparatorUtil.KEY=secret_key;
		// finish() does not return from onCreate, so initView and the location setup below still
		// run for this instance.
		if (TextUtils.isEmpty(Data.kye) || TextUtils.isEmpty(Data.phone)) {
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			syso("极光-RegistrationID----" + Data.rid);
			checkTheUpdate();
		}
		initView();

		// The listener is attached here, before onResume makes its first startLocation call, so
		// the first fix is not missed.
		bdMapLBS = new BDMapLBS(context);
		bdMapLBS.setOnBDLocationListener(new OnBDLocationListener() {

			@Override
			public void bdLocationCallback(final BDLocation location) {
				if (location!=null) {			
					// The value is built as "latitude,longitude"; for example, 31.2 and 121.4 give
					// "31.2,121.4", the form later sent to getAdCode.
					Data.myLatLng = location.getLatitude() + ","
							+ location.getLongitude();
					syso("我的坐标----" + Data.myLatLng);
					Data.poiName = location.getLocationDescribe();
					// The view update goes through the handler; the handler ignores what and only
					// reads obj.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = location;
					handler.sendMessage(msg);
					// Once adCode is set, later fixes skip the request. A failed lookup leaves it
					// empty, so the next fix tries again.
					if (TextUtils.isEmpty(Data.adCode)) {

						HttpRequest.getInstence().getAdCode(HomeActivity.this,
								Data.myLatLng, new ServerCallback<String>() {

									@Override
									public void onSuccess(String result) {
										try {
											JSONObject obj = new JSONObject(
													result);
											// A status of 0 means success, and the code is read
											// from result.addressComponent.adcode; JSON errors are
											// only printed.
											if (obj.getInt("status") == 0) {
												String adcode = obj
														.getJSONObject("result")
														.getJSONObject(
																"addressComponent")
														.getString("adcode");
												Data.adCode = adcode;
											} else {
												showToast("获取国际编码失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										syso(result);
									}

									@Override
									public void onError(Throwable ex,
											boolean isOnCallback) {

									}
								});
					}
				} 
			}

		});

	}

	/**
	 * Built with no Looper argument, so it runs on the thread that created the activity. It casts
	 * obj to BDLocation whatever the message's what is. The start button is enabled 800 ms after
	 * the first fix shows, which is why initView leaves it disabled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			BDLocation location = (BDLocation) msg.obj;
			home_address.setText(location.getLocationDescribe());
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					btn_start.setEnabled(true);
				}
			}, 800);

		};

	};

	/**
	 * UpdateKey's static fields must be set before UpdateFunGO.init reads them; onResume and
	 * onStop pass the matching lifecycle calls to the same library.
	 */
	private void checkTheUpdate() {
		UpdateKey.API_TOKEN = "YOUR_API_TOKEN";
		UpdateKey.APP_ID = "YOUR_APP_ID";
		UpdateKey.DialogOrNotification = 1;
		UpdateFunGO.init(this);
	}

	private void initView() {
		home_sum = (TextView) findViewById(R.id.home_sum);
		home_money = (TextView) findViewById(R.id.home_money);
		home_address = (TextView) findViewById(R.id.home_address);
		btn_start = (ImageView) findViewById(R.id.home_start);
		// The button stays disabled until the first location fix reaches the handler.
		btn_start.setEnabled(false);
		btn_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 恢复极光推送
				JPushInterface.resumePush(getApplicationContext());
				showCustomDialog("司机出车");
				// The progress dialog shown above is dismissed in both callbacks, whether the
				// request succeeds or fails.
				HttpRequest.getInstence().work(HomeActivity.this, "0",
						new ServerCallback<String>() {

							@Override
							public void onSuccess(String result) {
								dismissCustomDialog();
								syso("出车----" + result);
								try {
									JSONObject object = new JSONObject(result);
									int code = object.getInt("code");
									if (code == 0) {
										sayMessage("开始接单了");
										startActivity(new Intent(
												HomeActivity.this,
												StartActivity.class));

									} else if (code == -100 || code == -101) {
										mSharedPreferences = getSharedPreferences(
												"user", MODE_PRIVATE);
										mSharedPreferences.edit().clear()
												.commit();
										ComparatorUtil.KEY = "ieuggue";
										sayMessage("登录过期");
										startActivity(new Intent(
												HomeActivity.this,
												LoginActivity.class));
										finish();
									} else {
										String msg = object.getString("msg");
										sayMessage(msg);
										showTimeDialog(msg, 2000);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								dismissCustomDialog();
								showTimeDialog("连接异常，请稍后重试", 2000);
							}
						});
				// These two calls run as soon as the request is queued, not after the response
				// arrives.
				overridePendingTransition(0, 0);
				bdMapLBS.startLocation();
			}
		});
		// This request is sent once per initView, that is once per onCreate. On code 0 it keeps
		// user_id both in Data and in the preferences.
		HttpRequest.getInstence().getUserInfo(this,
				new ServerCallback<String>() {

					@Override
					public void onSuccess(String result) {
						System.out.println("个人中心---" + result);
						try {
							JSONObject object = new JSONObject(result);
							if (object.getInt("code") == 0) {
								JSONObject obj = object.getJSONObject("data")
										.getJSONObject("result");
								System.out.println("个人信息---===---" + result);
								Data.user_id = obj.getString("user_id");
								mSharedPreferences = getSharedPreferences(
										"user", MODE_PRIVATE);
								mSharedPreferences.edit()
										.putString("user_id",
												obj.getString("user_id"))
										.commit();
							} else if (object.getInt("code") == -101
									|| object.getInt("code") == -100) {
								mSharedPreferences = getSharedPreferences(
										"user", MODE_PRIVATE);
								mSharedPreferences.edit().clear().commit();
								ComparatorUtil.KEY = "ieuggue";
								showToast("登录过期");
								startActivity(new Intent(HomeActivity.this,
										LoginActivity.class));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

					}
				});
	}

	private BDMapLBS bdMapLBS;
	/**
	 * Starting at 0 makes the first back press always show the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two presses within 2000 ms exit. For example, a press at 10000 ms stores that time,
			// and a press at 11500 ms gives 1500, which exits; a press at 12500 ms would give
			// 2500, show the hint again and reset the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
				overridePendingTransition(0, 0);

			}
			// Returning true consumes the back key, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bdMapLBS.stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push stays stopped while this screen is in front. The start button and
		// LoginActivity.onResume resume it.
		JPushInterface.stopPush(getApplicationContext());
		// This pairs with stopLocation in onPause. The two labels below are refilled from Data on
		// every resume, so values changed on other screens appear when the user returns.
		bdMapLBS.startLocation();
		/** 转换、拿到String类型的钱数 */
		home_money.setText(Data.money + "");
		/** 转换、拿到String类型的总单数 */
		home_sum.setText("已抢" + Data.num + "单");		
		UpdateFunGO.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UpdateFunGO.onStop(this);
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points to this instance, so destroying an
		// older instance keeps a newer one's reference.
		if (mHomeActivity == this) {
			mHomeActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * This opens the screen without finishing this one, so back returns here.
	 */
	public void home_center(View v) {
		startActivity(new Intent(this, PersonageActivity.class));
	}

	public void home_more(View v) {
		startActivity(new Intent(this, MoreActivity.class));

	}

}
