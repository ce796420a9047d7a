/*
 * Shows the driver's end-of-trip settlement screen and handles the payment choice for the current
 * order. On creation the views are bound and an "arrive" POST reports the order id, the mileage
 * from the launching intent and the current position; the reply fills the start, end, fee,
 * mileage, time and tip fields. The online and cash buttons each post to Url.to_pay, set payChoice
 * and payStep, and on success set FragmentMainOrder.qiang and the push alias and tag. Outside code
 * can reach the screen through the static instance and mainHandler: getFee shows a passenger-paid
 * dialog once a payment button has been pressed, and a message whose obj reads 111 returns to
 * MainActivity after two seconds.
 */
package com.lanlelix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.HttpXUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:行程成功页面
 *
 */
public class TravelSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	/**
	 * Static so code outside the activity can post to it; handleMessage parses msg.obj as integer
	 * text, so obj must be non-null and numeric, such as "111", or Integer.valueOf throws.
	 */
	public static Handler mainHandler;
	MainGetOrderActivity ic;
	Intent intent;
	ImageView iv_ate_shouye;
	TextView tv_use_time,tv_licheng_fee,tv_licheng_mileage,tv_time_fee;
	TextView tv_fufei_amount,tv_travel_start,tv_travel_end,tv_xiaofei3;
	TextView tv_apply_pay,tv_cash;
	RelativeLayout rl_show_one,rl_show_two;
	ImageView mBack;
	int payChoice = 2;//默认是2，选择在线支付或现金支付后为1
	/**
	 * Stays 0 until a payment button is pressed, which sets it to 1, and each later home-button
	 * press adds one; getFee acts only while it is exactly 1.
	 */
	int payStep;
	/**
	 * Set in onCreate to the newest instance and returned by getTravelSuccessActivity; nothing
	 * here clears it.
	 */
	private static TravelSuccessActivity mTravelSuccessActivity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_end);
		initView();
		
		mTravelSuccessActivity = this;
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Integer.valueOf reads the text of obj, so both the String "111" and the Integer
				// 111 reach case 111.
				switch (Integer.valueOf(msg.obj.toString())) {
				// Runs on the main looper, since the handler is built in onCreate. MainActivity is
				// started two seconds later, after the views are shown.
				case 111:
					rl_show_one.setVisibility(View.VISIBLE);
					rl_show_two.setVisibility(View.VISIBLE);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(App.getContext(), MainActivity.class);
							startActivity(intent);
							TravelSuccessActivity.this.finish();
						}
					}, 2000);
					break;
				}
			}
		};
	}

		
	/**
	 * Binds every view and listener before FromAndOf runs, because its callback writes into these
	 * TextViews; only rl_show_one starts visible, and rl_show_two appears when mainHandler
	 * receives 111.
	 */
	public void initView(){
		tv_apply_pay = (TextView) findViewById(R.id.tv_apply_pay);
		tv_cash = (TextView) findViewById(R.id.tv_cash);
		rl_show_one = (RelativeLayout) findViewById(R.id.rl_show_one);
		rl_show_two = (RelativeLayout) findViewById(R.id.rl_show_two);
		tv_xiaofei3 = (TextView) findViewById(R.id.tv_xiaofei3);
		tv_licheng_fee = (TextView) findViewById(R.id.tv_licheng_fee);
		tv_licheng_mileage = (TextView) findViewById(R.id.tv_licheng_mileage);
		tv_use_time = (TextView) findViewById(R.id.tv_use_time);
		tv_time_fee = (TextView) findViewById(R.id.tv_time_fee);
		tv_fufei_amount = (TextView) findViewById(R.id.tv_fufei_amount);
		iv_ate_shouye = (ImageView) findViewById(R.id.iv_ate_shouye);
		iv_ate_shouye.setOnClickListener(this);
		rl_show_one.setVisibility(View.VISIBLE);
		rl_show_two.setVisibility(View.GONE);
		tv_apply_pay.setOnClickListener(this);
		tv_cash.setOnClickListener(this);
		//起点终点参数
		tv_travel_start = (TextView) findViewById(R.id.tv_travel_start);
		tv_travel_end = (TextView) findViewById(R.id.tv_travel_end);
		
		mBack = (ImageView) findViewById(R.id.iv_back);
		mBack.setOnClickListener(this);
		
		FromAndOf();
		
	}
		
		/*
		 * 起点终点请求的信息
		 */
		private void FromAndOf() {
			// The order id comes from FragmentMainOrder.mOid, while mileage comes from the
			// launching intent's "mileage" extra; position is sent as latitude, a comma, then
			// longitude.
			RequestParams params = new RequestParams();
			
			params.addBodyParameter("op", "arrive");
			params.addBodyParameter("key", User.getUserSign(this));
			params.addBodyParameter("oid", FragmentMainOrder.mOid);
			params.addBodyParameter("mileage", getIntent().getStringExtra("mileage"));
			params.addBodyParameter("position",
					String.valueOf(User.getLat(App.getContext()))+ "," + 
					User.getLon(App.getContext()));
			
			// This logs the intent's own "oid" extra, not the FragmentMainOrder.mOid value that is
			// actually sent.
			System.out.println("结算界面oid------" + getIntent().getExtras().getString("oid"));
			System.out.println("结算界面公里----" + getIntent().getExtras().getString("mileage"));
			
			HttpUtils http = HttpXUtil.getHttpUtilInstance();
			// The returned request handle is stored in handler, and every later send in this class
			// overwrites it.
			handler = http.send(HttpRequest.HttpMethod.POST, Url.http, params,
					new RequestCallBack<String>() {
						
						@Override
						public void onStart() {
							super.onStart();
							dialogLoading.show();
						}

						@Override
						public void onFailure(HttpException error,String errorMessage) {
							CloseDialogLoading();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							CloseDialogLoading();
							
							JSONObject object;
							try {
								object = new JSONObject(response.result.toString());
								System.out.println("结算界面object-------" + object);
								// A refusal may come without a "data" object; success reads it.
								JSONObject objectData = object.optJSONObject("data");
								// Only codes "0" and "1" are acted on, so any other code leaves
								// the fields as laid out; getString throws JSONException on a
								// missing key, and the catch only prints it, so a partial reply
								// can leave the fields half filled.
								if(object.getString("code").equals("0")){
									
									tv_travel_start.setText(objectData.getString("from_position"));
									tv_travel_end.setText(objectData.getString("to_position"));
									tv_licheng_fee.setText(objectData.getString("fee") + "元");
									tv_licheng_mileage.setText("里程" + objectData.getString("mileage") + "公里");
									// use_time is divided by 60 with integer division, so 150
									// shows as 2 minutes and 59 as 0.
									int lastTime = Integer.parseInt(objectData.getString("use_time"))/60;
									tv_use_time.setText("用时" + lastTime + "分钟");
									tv_time_fee.setText(objectData.getString("time_fee"));
									tv_fufei_amount.setText("¥ " + objectData.getString("amount"));//费用总计
									
		
									//如果有小费显示，没有不显示
									if(!objectData.getString("tip").equals("0")){
										tv_xiaofei3.setText("+" + objectData.getString("tip") + "元小费");
									}else{
										tv_xiaofei3.setVisibility(View.GONE);
									}
									
								}else if(object.getString("code").equals("1")){
									App.showToast("获取数据失败");
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		
		
		/**
		 * Only BUTTON_POSITIVE is handled; any other button value just lets the dialog dismiss.
		 */
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case AlertDialog.BUTTON_POSITIVE:// "确认"按钮关闭当前页面
					TravelSuccessActivity.this.finish();
					break;
				}
			}
		};
		/**
		 * Handles this page's buttons and also the two buttons of the dialog built in getFee,
		 * which register this activity as their listener.
		 */
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.iv_back:

				AlertDialog isExit = new AlertDialog.Builder(this).create();
				isExit.setTitle("警告");
				isExit.setMessage("订单已开始，无法返回！");
				isExit.setButton2("知道了", listener);
				isExit.show();
				break;
				
			case R.id.iv_ate_shouye:
				// payChoice still being 2 means neither payment button has been pressed, so this
				// only warns; after a choice it raises payStep past 1 and opens MainActivity
				// without finishing this screen.
				if(payChoice==2){
					AlertDialog isExi = new AlertDialog.Builder(this).create();
					isExi.setTitle("干什么");
					isExi.setMessage("不要钱了吗！快点选择一种付款方式");
					isExi.setButton2("好", listener);
					isExi.show();
				}else{
					payStep++;
					FragmentMainOrder.qiang = 1;
					intent = new Intent(context, MainActivity.class);
					startActivity(intent);
				}
				
				break;
				
			case R.id.tv_apply_pay:
				// payStep and payChoice are set before the request is sent, so the home button and
				// getFee act even if the request fails or returns code 1.
				payStep = 1;
				// Both payment buttons post to Url.to_pay and differ only in pay_type.
				payChoice = 1;
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("key", User.getUserSign(this));
				params.addBodyParameter("oid", FragmentMainOrder.mOid);
				params.addBodyParameter("pay_type", "online");
				System.out.println("oid===TRAVE2----" + FragmentMainOrder.mOid);
				
				HttpUtils http = HttpXUtil.getHttpUtilInstance();
				handler = http.send(HttpRequest.HttpMethod.POST, Url.to_pay, params,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								dialogLoading.show();
							}

							@Override
							public void onFailure(HttpException error,String errorMessage) {
								CloseDialogLoading();
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								
								System.out.println("前边申请收款返回===" + response.result.toString() );
								
								CloseDialogLoading();
								JSONObject object;
								try {
									
									object = new JSONObject(response.result.toString());
									
									HLog.e("申请收款返回===" + response.result.toString() );
									
									if (object.getString("code").equals("0")) {
										rl_show_one.setVisibility(View.VISIBLE);
										//申请收款成功后，将抢单标志改为1
										FragmentMainOrder.qiang = 1;
										
										HLog.e("设置标签。。。");
										// Sets the stored push alias together with the single tag
										// "online"; the cash branch sends the same tag.
										Set<String> tags = new HashSet<String>();
										tags.add("online");
										JPushInterface.setAliasAndTags(App.getContext(),User.getAlias(App.getContext()),tags);
										
										App.showToast("申请收款成功");
										ia.getSpeech().startSpeaking("申请收款成功，提醒乘客付款", null);
										
									} else if (object.getString("code").equals("1")) {
										App.showToast("申请收款失败");
										ia.getSpeech().startSpeaking("申请收款失败，重试或选择现金付款", null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
					});
				break;
				
			case R.id.tv_cash:
				// Same flags and request as the online button, but with pay_type cash; success
				// also shows rl_show_one but gives no spoken prompt.
				payStep = 1;
				payChoice = 1;
				
				RequestParams paramss = new RequestParams();
				paramss.addBodyParameter("key", User.getUserSign(this));
				paramss.addBodyParameter("oid", FragmentMainOrder.mOid);
				paramss.addBodyParameter("pay_type", "cash");
				System.out.println("oid====TRAVE3---" + FragmentMainOrder.mOid);
				
				HttpUtils https = HttpXUtil.getHttpUtilInstance();
				handler = https.send(HttpRequest.HttpMethod.POST, Url.to_pay, paramss,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								dialogLoading.show();
							}

							@Override
							public void onFailure(HttpException error,String errorMessage) {
								CloseDialogLoading();
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								
								System.out.println("前边申请收款返回===" + response.result.toString() );
								
								CloseDialogLoading();
								JSONObject object;
								try {
									
									object = new JSONObject(response.result
											.toString());

									HLog.e("申请收款返回===" + response.result.toString() );
									
									if (object.getString("code").equals("0")) {
										FragmentMainOrder.qiang = 1;
										
										HLog.e("设置标签。。。");
										Set<String> tags = new HashSet<String>();
										tags.add("online");
										JPushInterface.setAliasAndTags(App.getContext(),User.getAlias(App.getContext()),tags);
										
										rl_show_one.setVisibility(View.VISIBLE);
										App.showToast("选择现金收款成功");
										
									} else if (object.getString("code").equals("1")) {
										App.showToast("现金收款失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				break;
				
			// Both tv_ps ids belong to the dialog built in getFee, not to this activity's own
			// layout.
			case R.id.tv_ps_shouche:
				App.showToast("功能尚未实现");
				break;
				
			case R.id.tv_ps_jixu:
				// Opens MainActivity but neither finishes this screen nor dismisses the dialog.
				intent = new Intent(this,MainActivity.class);
				startActivity(intent);
				break;
				
			}

		}
		
		/**
		 * Returns the instance stored by the latest onCreate, or null if none has run; callers
		 * reach getFee through it.
		 */
		public static TravelSuccessActivity getTravelSuccessActivity() {
			return mTravelSuccessActivity;
		}
		
		/**
		 * Shows the passenger-paid dialog only while payStep is exactly 1: a payment button sets
		 * it to 1, and one home-button press makes it 2, after which calls do nothing.
		 */
		public void getFee() {
			if (payStep == 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View view = View.inflate(this, R.layout.payment_success, null);
				TextView tv_ps_shouche = (TextView) view.findViewById(R.id.tv_ps_shouche);
				TextView tv_ps_jixu = (TextView) view.findViewById(R.id.tv_ps_jixu);
				TextView tv_ps_fee = (TextView) view.findViewById(R.id.tv_ps_fee);
				tv_ps_fee.setText("乘客已付款");
				builder.setView(view);
				builder.show();
				tv_ps_shouche.setOnClickListener(this);
				tv_ps_jixu.setOnClickListener(this);
				
			}
		}

		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back only raises the same warning as iv_back; every key, back included, returns
			// false without calling super.
			if (keyCode == KeyEvent.KEYCODE_BACK){

				AlertDialog isExit = new AlertDialog.Builder(this).create();
				isExit.setTitle("警告");
				isExit.setMessage("订单已开始，无法返回！");
				isExit.setButton2("知道了", listener);
				isExit.show();
			}
			return false;
		}


		/**
		 * A message with what 100 opens MainActivity and finishes this screen; other values are
		 * ignored.
		 */
		private final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					intent = new Intent(App.getContext(), MainActivity.class);
					startActivity(intent);
					finish();
					break;
				}
			}
		};

}
