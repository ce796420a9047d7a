/*
 * Shows the driver the fare breakdown for a finished order and lets them request payment,
 * optionally with an extra amount. onCreate closes any open UnderwayActivity and fills the route
 * text from App. It then fires two independent requests: priceDetail fills the fee fields, and
 * orderDetail supplies the passenger's phone and avatar. It also registers a pay-success callback
 * on the shared App object, which shows a dialog and closes this screen. The "from" extra decides
 * whether the base fare is added to the running totals in Data, while a successful collection adds
 * only the extra amount.
 */
package com.lanlelix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanlelix.R;
import com.lanlelix.bean.OrderDetailBean;
import com.lanlelix.callback.OnPaySuccess;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends MyActivity {
	private ImageView js_img, dianhua;// 头像,打电话
	private TextView js_start, js_end, js_money_sum, js_distance_money, js_time,
			js_time_money, js_xiaofei, js_distance;// 起点,终点,合计,路程费,时长,时长费,小费
	private EditText et_other_price;
	/**
	 * Both come from the launching intent: oid feeds priceDetail and collection, and from is
	 * compared with "normal" in initData.
	 */
	private String oid, from;// 订单id
	App app = App.getContext();
	/**
	 * Empty until the orderDetail response arrives; the dial button builds its tel: URI from this
	 * value at click time.
	 */
	private String phone;// 电话号码

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// Closes the in-trip screen through its static reference so back navigation does not
		// return to it.
		if (UnderwayActivity.mUnderwayActivity != null) {
			UnderwayActivity.mUnderwayActivity.finish();
		}

		from = getIntent().getStringExtra("from");
		initView();

		oid = getIntent().getStringExtra("oid");
		// Stored addresses use "|||" as a separator, and each one becomes a line break here.
		js_start.setText(app.getStart().replace("|||", "\n"));
		js_end.setText(app.getEnd().replace("|||", "\n"));

		HttpRequest.getInstence().priceDetail(this, oid,
				new ServerCallback<String>() {

					@Override
					public void onSuccess(String result) {
						initData(result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}
				});

		// 乘客支付完毕
		app.setOnPaySuccess(new OnPaySuccess() {

			@Override
			public void callBack(String result) {
				syso("乘客付款推送---" + result);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("订单完成，乘客已付款");
				builder.setPositiveButton("返回听单",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AccountActivity.this.finish();
							}
						});
				msgDialog = builder.create();
				// Exceptions from show() are swallowed so a failed dialog cannot crash the screen.
				try {
					msgDialog.show();
				} catch (Exception e) {
				}
			}
		});

		// Looks up the passenger with the order id held by App, not the oid extra.
		HttpRequest.getInstence().orderDetail(this, app.getOid(),
				new ServerCallback<String>() {

					@Override
					public void onSuccess(String result) {
						syso("订单详情----" + result);
						try {
							JSONObject obj = new JSONObject(result)
									.getJSONObject("data");
							JSONObject res = obj.getJSONObject("result");
							OrderDetailBean bean = new Gson().fromJson(
									res.toString(), OrderDetailBean.class);
							// Parsing goes data, then result, then OrderDetailBean via Gson; a
							// missing key ends in a logged JSONException and leaves the phone and
							// avatar unset.
							phone = bean.getUser_info().getMobile();// 获取乘客电话
							// The avatar is scaled to 300x300 pixels before being shown.
							Picasso.with(AccountActivity.this)
									.load(bean.getUser_info().getHead_pic())
									.resize(300, 300).into(js_img);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}
				});
	}

	/**
	 * Reads data.result from the priceDetail response. A missing key throws JSONException, which
	 * is only logged, so every field after the failing one stays blank.
	 */
	private void initData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			JSONObject obj = object.getJSONObject("data");
			JSONObject res = obj.getJSONObject("result");
			double distance = res.getDouble("distance");// 路程数
			js_money_sum.setText(res.getString("fee_amount"));// 合计
			// Distances below one kilometre are shown in metres: 0.5 gives "里程：500.0米", while 2.3
			// gives "里程：2.3公里".
			if (distance < 1) {
				js_distance.setText("里程：" + distance * 1000 + "米");
			} else {
				js_distance.setText("里程：" + distance + "公里");
			}
			js_distance_money.setText(res.getString("km_fee") + "元");// 里程费
			int minute = res.getInt("minute");// 时长
			js_time.setText("时长：" + minute + "分钟");
			js_time_money.setText(res.getString("time_fee") + "元");// 时长费
			js_xiaofei.setText(res.getString("tip") + "元");

			// 加钱！！！
			if ("normal".equals(from)) {
				Data.addNum();
				Data.addMoney(res.getString("fee_amount"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String time2mm(int use_time) {
		BigDecimal big = new BigDecimal(use_time);
		BigDecimal div = big.divide(new BigDecimal(60), 2, BigDecimal.ROUND_HALF_UP);
		return div.toString();
	}

	private void initView() {
		js_img = (ImageView) findViewById(R.id.js_img);
		dianhua = (ImageView) findViewById(R.id.dianhua);
		dianhua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; no call is placed until
				// the user confirms there.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + phone);// 传递号码
				intent.setData(data);
				startActivity(intent);
			}
		});
		js_start = (TextView) findViewById(R.id.js_start);
		js_end = (TextView) findViewById(R.id.js_end);
		js_money_sum = (TextView) findViewById(R.id.js_money_sum);
		js_distance = (TextView) findViewById(R.id.js_distance);
		js_distance_money = (TextView) findViewById(R.id.js_distance_money);
		js_time = (TextView) findViewById(R.id.js_time);
		js_time_money = (TextView) findViewById(R.id.js_time_money);
		js_xiaofei = (TextView) findViewById(R.id.js_xiaofei);
		et_other_price = (EditText) findViewById(R.id.et_other_price);
		// Keeps the extra amount a valid price while the user types. Calling setText inside the
		// listener fires it again with the corrected text, which then passes every check.
		et_other_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 小数点后最多两位
				if (s.toString().contains(".")) {
					// Counts the digits after the point: "12.345" has 3, so it is cut to "12.34"
					// and the cursor moves to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_other_price.setText(s);
						et_other_price.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor placed after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_other_price.setText(s);
					et_other_price.setSelection(2);
				}
				// 第一个字符为0时，只能输入小数点
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_other_price.setText(s.subSequence(0, 1));
						et_other_price.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void goHome(View v) {
		// Asks for confirmation before leaving; only the positive button finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("此操作将返回，您确认不是错误操作吗？");
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		msgDialog = builder.create();
		try {
			msgDialog.show();
		} catch (Exception e) {
		}
	}

	public void onLine(View v) {
		gathering("online");
	}

	// 收款
	private void gathering(final String type) {
		// Sends the extra amount with the order id, and an empty field is sent as 0. The loading
		// indicator shown here is dismissed in both callbacks.
		showloading();

		String otherPrice = et_other_price.getText().toString();
		if (TextUtils.isEmpty(otherPrice)) {
			otherPrice = "0";
		}
		final double other_price = Double.parseDouble(otherPrice);
		HttpRequest.getInstence().collection(this, oid, other_price,
				new ServerCallback<String>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// A failed request asked the passenger for nothing; the driver can try again.
						dismissloading();
						showToast("请求收款失败，请重试");
					}

					@Override
					public void onSuccess(String result) {
						dismissloading();
						syso("请求收款---" + result);
						try {
							JSONObject obj = new JSONObject(result);
							int code = obj.getInt("code");
							// Code 0 means the payment is already collected, and only then is the
							// extra amount added to Data, e.g. 5.0 as "5.0". Any other code, or a
							// body that is not the expected JSON, shows the waiting-for-payment
							// toast instead.
							if (0 == code) {// 已收款,显示返回按钮
								Data.addMoney(other_price + "");
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setMessage("收款成功，点击返回，继续接单！");
								builder.setPositiveButton("返回",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
											}
										});
								msgDialog = builder.create();
								try {
									msgDialog.show();
								} catch (Exception e) {
								}
							} else {
								showToast("您已申请收款，请等待用户支付");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("您已申请收款，请等待用户支付");
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the push service if it has been stopped, each time this screen returns to the
		// foreground.
		if (JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
		}
	}
}
