/*
 * Shows the user's withdrawable fee balance and submits withdrawal requests against it. onCreate
 * inflates the layout, wires clicks, then posts the user sign to Url.fee_list and writes the
 * returned data.money into tv_get_fee. bt_get_money runs partFee with the typed amount and
 * bt_get_fee runs allFee, and both post to Url.withdraw_cash. All three requests follow one
 * pattern: dialogLoading is shown in onStart and closed on failure or success, and the reply is
 * parsed as JSON and branched on its code, "0" for success and "1" for a toast of the server's
 * msg. Each call overwrites the handler field, which is not declared here, with its new request
 * handle.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.lanlelix.utils.HttpXUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private ImageView iv_back111;
	private TextView tv_get_fee,tv_getfee_declare;
	private Button bt_get_money,bt_get_fee;
	private EditText et_get_money;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_getfee);
		
		initView();				
		
		getMoneyData();
	}

	/**
	 * Looks up the views and routes clicks to onClick; it must run before getMoneyData, whose
	 * callback writes into tv_get_fee.
	 */
	private void initView() {
		bt_get_money=(Button) findViewById(R.id.bt_get_money);
		bt_get_fee=(Button) findViewById(R.id.bt_get_fee);
		et_get_money=(EditText) findViewById(R.id.et_get_money);
		tv_get_fee=(TextView) findViewById(R.id.tv_get_fee);
		iv_back111=(ImageView) findViewById(R.id.iv_back111);
		tv_getfee_declare=(TextView) findViewById(R.id.tv_getfee_declare);
		tv_getfee_declare.setOnClickListener(this);
		bt_get_fee.setOnClickListener(this);
		bt_get_money.setOnClickListener(this);
		et_get_money.setOnClickListener(this);
		iv_back111.setOnClickListener(this);
	}

	/**
	 * A code other than "0" or "1" changes nothing. A missing code, data or money field throws
	 * JSONException, which is only printed, and tv_get_fee is left unchanged.
	 */
	private void getMoneyData() {
		
		// The same user sign is sent as "key" by all three requests in this class.
		String userKey = User.getUserSign(App.getContext());
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", userKey);
		HttpUtils http = HttpXUtil.getHttpUtilInstance();

		handler = http.send(HttpRequest.HttpMethod.POST, Url.fee_list, params,new RequestCallBack<String>() {// 访问网络

			public void onStart() {// 开始访问网络时调用的方法
				super.onStart();
				dialogLoading.show();			
			}

			public void onFailure(HttpException error, String msg) {// 访问失败时调用的方法
				CloseDialogLoading();			
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {// 访问成功时调用的方法
				// The dialog is closed before parsing, so it goes away even when the reply is not
				// valid JSON.
				CloseDialogLoading();		
				try {
					JSONObject object = new JSONObject(responseInfo.result.toString());	
					System.out.println("getFee==>"+object);
					if (object.getString("code").equals("0")) {
						JSONObject objectData=object.getJSONObject("data");
						
						tv_get_fee.setText(objectData.getString("money"));
						
						
						
					} else if (object.getString("code").equals("1")) {

						App.showToast(object.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("服务器返回数据异常");
				}
			}

		});
		
	}

	/**
	 * Dispatches by view id; an id with no case, such as et_get_money's, falls to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back111:
			
			finish();
			
			break;
			
		case R.id.tv_getfee_declare:
			
			Intent in=new Intent(this,GetFee.class);
			startActivity(in);
			
			break;
			
		case R.id.bt_get_money:
			
			partFee();
			
			break;
		case R.id.bt_get_fee:
			
			allFee();
			
			break;

		default:
			break;
		}
	}

	/**
	 * The amount text is sent as entered, with no check here, so an empty or non-numeric amount
	 * still goes to the server, and a code "1" reply shows the server's msg.
	 */
	public void partFee() {
		
		String money=et_get_money.getText().toString();
		
		RequestParams params = new RequestParams();

		params.addBodyParameter("key", User.getUserSign(App.getContext()));
		params.addBodyParameter("money", money);
		// all=0 marks a partial withdrawal. allFee posts all=1 to the same Url.withdraw_cash with no
		// money field.
		params.addBodyParameter("all", "0");
		HttpUtils http = HttpXUtil.getHttpUtilInstance();

		handler = http.send(HttpRequest.HttpMethod.POST, Url.withdraw_cash, params, new RequestCallBack<String>() {// 访问网络

			public void onStart() {// 开始访问网络时调用的方法
				super.onStart();				
				dialogLoading.show();
			}

			public void onFailure(HttpException error, String msg) {// 访问失败时调用的方法
				
				CloseDialogLoading();				
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {// 访问成功时调用的方法
				// The raw body is logged before parsing; the second log below runs only if parsing
				// succeeds.
				System.out.println("部分提现1111111111"+responseInfo.result.toString());
				CloseDialogLoading();			
				try {
					JSONObject object = new JSONObject(responseInfo.result.toString());	
				System.out.println("部分提现22222222222"+responseInfo.result.toString());
					
					// The balance is not fetched again here, so tv_get_fee keeps the value loaded
					// in onCreate.
					if (object.getString("code").equals("0")) {		
						
						App.showToast("提现申请提交成功");
						
					} else if (object.getString("code").equals("1")) {

						App.showToast(object.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
		});
		
	}

	/**
	 * Only key and all=1 are posted, so the text read into money below is not sent.
	 */
	public void allFee() {
		
		
		String money=et_get_money.getText().toString();
		
		RequestParams params = new RequestParams();

		params.addBodyParameter("key", User.getUserSign(App.getContext()));
		params.addBodyParameter("all", "1");
		HttpUtils http = HttpXUtil.getHttpUtilInstance();

		handler = http.send(HttpRequest.HttpMethod.POST, Url.withdraw_cash, params,new RequestCallBack<String>() {// 访问网络

			public void onStart() {// 开始访问网络时调用的方法
				super.onStart();
				dialogLoading.show();			
			}

			public void onFailure(HttpException error, String msg) {// 访问失败时调用的方法				
				CloseDialogLoading();			
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {// 访问成功时调用的方法
				System.out.println("全部提现1111111111"+responseInfo.result.toString());
				CloseDialogLoading();				
				try {
					JSONObject object = new JSONObject(responseInfo.result.toString());	
				System.out.println("全部提现22222222222"+responseInfo.result.toString());
					
					if (object.getString("code").equals("0")) {
						
						App.showToast("提现申请提交成功");
						
						
					} else if (object.getString("code").equals("1")) {

						App.showToast(object.getString("msg"));
					}

				} catch (JSONException e) {
					// A malformed reply is only printed; no toast is shown, and the dialog is
					// already closed.
					e.printStackTrace();
					
				}
			}

		});
		
	}
}
