/*
 * Shows the user's gift money balance and a list of fee records, each loaded by its own POST when
 * the screen opens. initView sets up the list adapter, then setLvfee fills the list from the
 * response and getFee puts the balance into tv_fee. Both requests share the inherited loading
 * dialog and close it on success or failure. Tapping the balance text opens MoneyActivity, and the
 * back icon finishes the screen.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlelix.R;
import com.lanlelix.adapter.PersonFeeAdapter;
import com.lanlelix.tool.App;
import com.lanlelix.bean.PersonFeeBean;
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.utils.HttpXUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼金
 */

public class PersonFeeActivity extends BaseFragmentActivity implements View.OnClickListener {
	TextView tv_get_fee, tv_fee;
	/**
	 * Sent as the page parameter; nothing here changes it, so only page 1 is ever requested.
	 */
	Integer page = 1;
	Integer total_page = 1;
	/**
	 * Filled only by setLvfee's success callback.
	 */
	List<PersonFeeBean> PersonFee_list = new ArrayList<PersonFeeBean>();
	PersonFeeAdapter adapter;
	ImageView mBack;
	ListView lv_fee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_person_fee);
		initView();
	}

	public void initView() {
		tv_get_fee = (TextView) findViewById(R.id.tv_get_money);
		tv_fee = (TextView) findViewById(R.id.tv_fees);
		mBack = (ImageView) findViewById(R.id.iv_backs);
		mBack.setOnClickListener(this);
		tv_get_fee.setOnClickListener(this);
		
		lv_fee = (ListView) findViewById(R.id.lv_fee);
		adapter = new PersonFeeAdapter(context);

		lv_fee.setAdapter(adapter);
		
		// Both requests start here one after the other without waiting, so their callbacks can
		// arrive in either order.
		setLvfee();
		getFee();
	}

	private void setLvfee() {
		String key = User.getUserSign(App.getContext());

		RequestParams params = new RequestParams();

		params.addBodyParameter("key", key);
		params.addBodyParameter("page", page.toString());
		// Cleared when the request is built, so calling again replaces the records instead of
		// appending; the list stays empty until the response arrives.
		PersonFee_list.clear();
		// setLvfee and getFee post to the same Url.fee_list. This one sends page and reads
		// data.list; getFee sends only key and reads data.money. Both assign handler, so it keeps
		// the request started last.
		HttpUtils h = HttpXUtil.getHttpUtilInstance();
		// 请求

		handler = h.send(HttpRequest.HttpMethod.POST, Url.fee_list, params,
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
							System.out.println("setLvfee==>"+object);
							
							// Any code other than 0 or 1 is ignored without a message.
							if (object.getString("code").equals("0")) {
								JSONObject objectData = object.getJSONObject("data");
								
								total_page = Integer.valueOf(objectData.getString("total_page"));
								
								JSONArray jsonArray = objectData.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {
									PersonFeeBean mPersonFee = new PersonFeeBean();
									JSONObject object3 = jsonArray.getJSONObject(i);

									// get(...).toString() accepts numbers as well as strings, e.g.
									// a fee of 12.5 becomes "12.5"; a missing key still throws
									// JSONException, which leaves earlier records in the list but
									// skips refreshItem for the whole page.
									mPersonFee.setFee_date(object3.get("start_time").toString());
									mPersonFee.setFee_money(object3.get("fee").toString());
									mPersonFee.setFee_phone(object3.get("mobile").toString());
									
									PersonFee_list.add(mPersonFee);
								}

								// Called even when the list is empty, so the adapter is always
								// refreshed on code 0.
								adapter.refreshItem(PersonFee_list);

								ia.setListViewHeight(lv_fee);

							} else if (object.getString("code").equals("1")) {
								App.showToast(object.getString("msg"));// 未知错误
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void getFee() {
		String key = User.getUserSign(App.getContext());

		RequestParams params = new RequestParams();

		params.addBodyParameter("key", key);

		HttpUtils h = HttpXUtil.getHttpUtilInstance();
		// 请求

		handler = h.send(HttpRequest.HttpMethod.POST, Url.fee_list, params,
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
							System.out.println("getFee==>" + object);
							
							if (object.getString("code").equals("0")) {
								JSONObject objectData = object.getJSONObject("data");
								 
									// A missing money key throws JSONException and leaves the
									// previous balance text in place.
									tv_fee.setText(objectData.getString("money"));
									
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

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_backs:
			// Closes without the slide animation PersonActivity uses on exit.
			finish();
			break;
		case R.id.tv_get_money:
			// Opens MoneyActivity on top of this screen, which stays on the stack.
			Intent intent = new Intent(context, MoneyActivity.class);
			startActivity(intent);
			break;

		}
	}
}
