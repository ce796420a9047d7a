/*
 * Shows one order's details, identified by the "oid" intent extra: onCreate binds the views, then
 * getData posts to Url.order_desc and fills the name, phone, route, fees and status from the
 * response's data object, finally marking the payment type via getImage. Depending on the returned
 * status, one label asks the server to request payment (tiXing, Url.to_pay) and another starts a
 * booked trip (setOut, Url.start_order) and opens MainGetOrderActivity. Each request shows the
 * inherited loading dialog on start and closes it on failure or success.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.lanlelix.bean.OrderBean;
import com.lanlelix.common.view.CircleImageView;
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.utils.HttpXUtil;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class LineItemXiangQing extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Bound in initView; their text is set only by a successful getData response.
	 */
	public TextView tv_lix_zhuangtai, tv_lix_name, tv_lix_phone, tv_lix_start,
			tv_lix_to, tv_lix_lc, tv_lix_lcfee, tv_lix_time, tv_lix_timefee,
			tv_lix_xiaofei, tv_lix_zfee, tv_lix_xianjin, tv_lix_zhifubao,
			tv_lix_weixin, tv_lix_tixing, tv_lix_jixu;
	public ImageView iv_lix_back, iv_lix_phone;
	CircleImageView civ_lix_person;
	OrderBean meBean;
	/**
	 * Payment type from the order response, read by getImage; stays null until getData succeeds.
	 */
	@SuppressWarnings("unused")
	String leixing;
	/**
	 * Loads the avatar URL from the response into the circular image view.
	 */
	private FinalBitmap fb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_item_xiangqing);

		fb = FinalBitmap.create(this);
		// initView must run first because the getData callback writes into the bound views.
		initView();
		getData();
	}

	private void initView() {
		tv_lix_lc = (TextView) findViewById(R.id.tv_lix_lc);
		tv_lix_lcfee = (TextView) findViewById(R.id.tv_lix_lcfee);
		tv_lix_name = (TextView) findViewById(R.id.tv_lix_name);
		tv_lix_phone = (TextView) findViewById(R.id.tv_lix_phone);
		tv_lix_start = (TextView) findViewById(R.id.tv_lix_start);
		tv_lix_time = (TextView) findViewById(R.id.tv_lix_time);
		tv_lix_timefee = (TextView) findViewById(R.id.tv_lix_timefee);
		tv_lix_to = (TextView) findViewById(R.id.tv_lix_to);

		tv_lix_weixin = (TextView) findViewById(R.id.tv_lix_weixin);
		tv_lix_xianjin = (TextView) findViewById(R.id.tv_lix_xianjin);
		tv_lix_xiaofei = (TextView) findViewById(R.id.tv_lix_xiaofei);
		tv_lix_zfee = (TextView) findViewById(R.id.tv_lix_zfee);
		tv_lix_zhifubao = (TextView) findViewById(R.id.tv_lix_zhifubao);
		tv_lix_zhuangtai = (TextView) findViewById(R.id.tv_lix_zhuangtai);

		tv_lix_tixing = (TextView) findViewById(R.id.tv_lix_tixing);
		tv_lix_jixu = (TextView) findViewById(R.id.tv_lix_jixu);
		// Hidden until the response reports the pending-payment status.
		tv_lix_tixing.setVisibility(View.GONE);

		iv_lix_back = (ImageView) findViewById(R.id.iv_lix_back);
		iv_lix_phone = (ImageView) findViewById(R.id.iv_lix_phone);
		civ_lix_person = (CircleImageView) findViewById(R.id.civ_lix_person);
		iv_lix_back.setOnClickListener(this);
		iv_lix_phone.setOnClickListener(this);
		
		tv_lix_tixing.setOnClickListener(this);
		tv_lix_jixu.setOnClickListener(this);
		
	}

	int index;
	private void getData() {
		RequestParams params = new RequestParams();
		// The user sign and the order id from the launching intent identify the order to the
		// server.
		params.addBodyParameter("key", User.getUserSign(this)); // 设置参数
		params.addBodyParameter("oid", getIntent().getStringExtra("oid")); // 设置参数

		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		handler = http.send(HttpRequest.HttpMethod.POST, Url.order_desc,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						dialogLoading.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						CloseDialogLoading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CloseDialogLoading();
						try {
							JSONObject object = new JSONObject(arg0.result
									.toString());
							System.out.println("getData======>" + object);
							// Code "0" carries the order in "data"; code "1" shows the server's
							// msg; any other code changes nothing.
							if (object.getString("code").equals("0")) {
								JSONObject objectData = object
										.getJSONObject("data");
								fb.display(civ_lix_person,
										objectData.getString("u_avatar"));
								tv_lix_name.setText(objectData
										.getString("u_nickname"));
								tv_lix_phone.setText(objectData
										.getString("u_mobile"));
								
								tv_lix_zhuangtai.setText(objectData.getString("status_desc"));
								
								leixing = objectData.getString("pay_type");
								tv_lix_start.setText(objectData
										.getString("from_position"));
								tv_lix_to.setText(objectData
										.getString("to_position"));
								tv_lix_lc.setText("行程"
										+ objectData.getString("mileage")+"公里");
								tv_lix_lcfee.setText(objectData.getString("fee")+"元");
								String usetime = objectData.getString("usetime");
								// The value is treated as seconds and integer division truncates,
								// so 150 gives "用时2分钟".
								int iTime = Integer.parseInt(usetime);
								int iTimefenzhong = iTime/60;
								tv_lix_time.setText("用时"+iTimefenzhong+"分钟");
								tv_lix_timefee.setText(objectData.getString("time_fee")+"元");
								tv_lix_xiaofei.setText(objectData.getString("tip")+"元");
								tv_lix_zfee.setText("共计车费"
										+ objectData.getString("amount")+"元");
								// The status text is compared exactly, so only the pending-payment
								// status shows the reminder label.
								if(objectData.getString("status_desc").equals("待付款")){
									tv_lix_tixing.setVisibility(View.VISIBLE);
								}else{
									tv_lix_tixing.setVisibility(View.GONE);
								}
								System.out.println("o_type====" + getIntent().getStringExtra("o_type"));
								// The continue label needs both the taken status from the server
								// and the booked-order type passed by the launching screen in the
								// "o_type" extra.
								if(objectData.getString("status_desc").equals("已抢单")&&getIntent().getStringExtra("o_type").equals("预约订单")){
									tv_lix_jixu.setVisibility(View.VISIBLE);
									System.out.println("已判断");
								}else{
									tv_lix_jixu.setVisibility(View.GONE);
									System.out.println("未判断");
								}
								// Runs after leixing has been set above, since getImage reads it.
								getImage();

							} else if (object.getString("code").equals("1")) {
								App.showToast(object
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public void getImage() {
		// setCompoundDrawables draws using the drawable's own bounds, so each icon gets bounds
		// matching its minimum size first.
		Drawable drawable = getResources().getDrawable(R.drawable.xianjinxuan);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		Drawable drawable1 = getResources().getDrawable(
				R.drawable.zhifubaoxuan);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());

		Drawable drawable2 = getResources().getDrawable(R.drawable.weixinxuan);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());

		// At most one label gets its icon; an unrecognised payment type leaves all three
		// unchanged.
		if (leixing.equals("cash")) {
			tv_lix_xianjin.setCompoundDrawables(drawable, null, null, null);
		}
		if (leixing.equals("alipay")) {
			tv_lix_zhifubao.setCompoundDrawables(drawable1, null, null, null);
		}
		if (leixing.equals("wxpay")) {
			tv_lix_weixin.setCompoundDrawables(drawable2, null, null, null);
		}
	}
	
	
	private void tiXing(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", User.getUserSign(this)); // 设置参数
		params.addBodyParameter("oid", getIntent().getStringExtra("oid")); // 设置参数
		// The payment type is always sent as "online" for the reminder.
		params.addBodyParameter("pay_type", "online"); // 设置参数
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		handler = http.send(HttpRequest.HttpMethod.POST, Url.to_pay,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						dialogLoading.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						CloseDialogLoading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CloseDialogLoading();
						try {
							JSONObject object = new JSONObject(arg0.result
									.toString());
							System.out.println("getData======>" + object);
							// Code "0" confirms the reminder was sent; code "1" shows the server's
							// message.
							if (object.getString("code").equals("0")) {
								App.showToast("提醒付款成功");
							} else if (object.getString("code").equals("1")) {
								App.showToast(object
										.getString("msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lix_back:
			finish();
			break;
		case R.id.tv_lix_jixu:
			// Passes the order id and coordinates from the intent plus the route, phone and name
			// currently displayed.
			setOut(getIntent().getStringExtra("oid"),getIntent().getStringExtra("lat"),getIntent().getStringExtra("lon"),tv_lix_start.getText().toString(),tv_lix_to.getText().toString(),tv_lix_phone.getText().toString(),tv_lix_name.getText().toString());
			break;
		case R.id.iv_lix_phone:
			// ACTION_CALL dials the shown number directly rather than opening the dialer.
			Intent intent01 = new Intent(Intent.ACTION_CALL);
			intent01.setData(Uri.parse("tel:" + tv_lix_phone.getText()));
			startActivity(intent01);
			break;
		case R.id.tv_lix_tixing:
			tiXing();
			break;
		default:
			break;
		}

	}
	
	/**
	 * The request body reads the order id from the intent again; the parameters are only forwarded
	 * as extras to the next screen once the trip starts.
	 */
	public void setOut(final String oid,final String lat,final String lon,final String start,final String end,final String phone,final String name){
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", User.getUserSign(App.getContext())); // 设置参数
		params.addBodyParameter("oid", getIntent().getStringExtra("oid")); // 设置参数
		System.out.println("oid----FRAG1---"+getIntent().getStringExtra("oid"));
		// Position is the stored user latitude and longitude joined by a comma, not the lat and
		// lon arguments.
		params.addBodyParameter("position", User.getLat(App.getContext())+","+User.getLon(App.getContext())); // 设置参数
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		// Unlike getData and tiXing, this request is not stored in the handler field.
		http.send(HttpRequest.HttpMethod.POST,Url.start_order , params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						dialogLoading.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						CloseDialogLoading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CloseDialogLoading();
						try {
							JSONObject object = new JSONObject(arg0.result.toString());
							System.out.println("旅途开始------" + object);
							if (object.getString("code").equals("0")) {
								App.showToast("旅途开始");
								System.out.println("开启极光服务");
								// On success, push delivery is resumed and a voice prompt
								// announces the start through the App's speech object.
								JPushInterface.resumePush(App.getContext());
								ia.getSpeech().startSpeaking("旅途开始", null);
								// The static field records the active order id for
								// FragmentMainOrder before MainGetOrderActivity opens.
								FragmentMainOrder.mOid = oid;
								Intent intent = new Intent(App.getContext(),MainGetOrderActivity.class);
								intent.putExtra("vv","vv");
								intent.putExtra("oid", oid);
								intent.putExtra("lat", lat);
								intent.putExtra("lon", lon);
								intent.putExtra("start", start);
								intent.putExtra("end", end);
								intent.putExtra("phone", phone);
								intent.putExtra("name", name);
								startActivity(intent);
				            } else if (object.getString("code").equals("1")) {
				            	// Code "1" is announced both as a toast and by speech; other codes
				            	// do nothing.
				            	App.showToast("开始失败");
				            	ia.getSpeech().startSpeaking("开始失败", null);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	

}
