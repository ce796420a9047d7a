/*
 * Shows a driver's profile header and a paged order history. onCreate creates the order list and
 * image loader before initView wires the views and starts two independent POSTs: getPersonData for
 * the header and getData for the first page of orders. Each request shows the shared loading
 * dialog when it starts and closes it on success or failure. Order pages pile up in
 * PersonOrder_list, and the footer's load button asks for the next page while yeshu is below
 * total_page. Both requests assign the inherited handler, so it holds whichever send ran last.
 */
package com.lanlelix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lanlelix.R;
import com.lanlelix.adapter.PersonOrderAdapter;
import com.lanlelix.adapter.WholeListView;
import com.lanlelix.tool.App;
import com.lanlelix.bean.PersonOrderBean;
import com.lanlelix.common.view.CircleImageView;
import com.lanlelix.tool.Url;
import com.lanlelix.config.User;
import com.lanlelix.utils.HttpXUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver profile screen: a header filled from Url.home and an order history from Url.order_list
 * that grows one page at a time through the footer button.
 */
public class PersonActivity extends BaseFragmentActivity implements View.OnClickListener {
	Context mc = null;
	CircleImageView iv_person;
	TextView tv_person_name, tv_person_start1, tv_person_start2,
			tv_person_start3, tv_person_start4, tv_person_start5, tv_order_num,
			tv_favourate_comment;
	TextView tv_fee,tv_ranking,tv_score_remain;
	TextView tv_score;
	/**
	 * Used only for the first request from initView; later pages advance yeshu instead, so this
	 * stays 1.
	 */
	Integer pages = 1;
	/**
	 * Boxed so it can stay null until an order_list response arrives; it is set again from
	 * data.total_page on every successful page.
	 */
	Integer total_page;
	private FinalBitmap fb;
	private ProgressBar				mProgressBar;
	private TextView					tv_itme_gengduo;
	/**
	 * Holds every order from every page loaded so far; each success appends to it and hands the
	 * whole list to the adapter.
	 */
	List<PersonOrderBean> PersonOrder_list = null;
	Button load;
	private	View				loadingView;
	WholeListView	lvOrder;
	PersonOrderAdapter adapter;
	/**
	 * Last page requested. getData sets it before the response arrives; a failed request sets it
	 * back, so the next tap asks for that page again.
	 */
	int yeshu;
	RelativeLayout rl_my_fee;
	public int visibleIndex = 0;
	ImageView mBack;
	ScrollView scroll_view;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		mc = this;
		// Created before initView because the first getData response appends to it.
		PersonOrder_list = new ArrayList<PersonOrderBean>();
		fb = FinalBitmap.create(this);
		initView();
	}

	public void initView() {
		iv_person = (CircleImageView) findViewById(R.id.iv_person);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_person_start1 = (TextView) findViewById(R.id.tv_person_start1);
		tv_person_start2 = (TextView) findViewById(R.id.tv_person_start2);
		tv_person_start3 = (TextView) findViewById(R.id.tv_person_start3);
		tv_person_start4 = (TextView) findViewById(R.id.tv_person_start4);
		tv_person_start5 = (TextView) findViewById(R.id.tv_person_start5);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_favourate_comment = (TextView) findViewById(R.id.tv_favourate_comment);
		
		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
		iv_person.setOnClickListener(this);
		
		rl_my_fee = (RelativeLayout) findViewById(R.id.rl_my_fee);
		rl_my_fee.setOnClickListener(this);

		
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_score_remain = (TextView) findViewById(R.id.tv_score_remain);
		
		mBack = (ImageView) findViewById(R.id.iv_back_geren);
		mBack.setOnClickListener(this);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;

		// A third of the screen width in pixels, e.g. a 1080-pixel-wide screen gives tv_score a
		// width of 360.
		tv_score.setWidth(width/3);
		
		lvOrder = (WholeListView) findViewById(R.id.lv_order);
		
		// footer with the "load more" button
		loadingView = getLayoutInflater().inflate(R.layout.bottom, null);
		load = (Button) loadingView.findViewById(R.id.load);
		load.setOnClickListener(this);
		// Added before setAdapter below, which is the order older Android releases require for
		// footer views.
		lvOrder.addFooterView(loadingView);
		adapter = new PersonOrderAdapter(context);

		lvOrder.setAdapter(adapter);
		lvOrder.setFocusable(false);
		// The two requests run side by side and neither waits for the other, so either may finish
		// first.
		getPersonData();
		getData(pages);
	}

	private void getPersonData() {
		// The user sign is the only value sent; the reply carries code 0 with a data object, or
		// code 1 with a msg to show.
		String key = User.getUserSign(mc);

		RequestParams params = new RequestParams();
		params.addBodyParameter("key", key);

		HttpUtils h = HttpXUtil.getHttpUtilInstance();

		handler = h.send(HttpRequest.HttpMethod.POST, Url.home, params,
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
							System.out.println("getPerson==>"+object);
							
							// Any code other than 0 or 1 leaves the header unchanged and shows no
							// message.
							if (object.getString("code").equals("0")) {
								JSONObject objectData = object.getJSONObject("data");
								
								// Each getString throws JSONException on a missing key, so fields
								// set before that key keep their new text and later ones keep the
								// layout's.
								tv_person_name.setText(objectData.getString("name"));
								tv_order_num.setText(objectData.getString("o_num"));
								// The rate arrives as a bare number, e.g. "98" is shown as 98%.
								tv_favourate_comment.setText(objectData.getString("good_rate") + "%");
								
								fb.display(iv_person, objectData.getString("avatar"));
								
								
								tv_fee.setText(objectData.getString("total_fee"));
							} else if (object.getString("code").equals("1")) {
								App.showToast(object.getString("msg"));// 未知错误
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("服务器返回数据异常");
						}
					}
				});
	}

	
	/**
	 * The parameter shadows the pages field; the failure callback reads this parameter, not the
	 * field.
	 */
	private void getData(int pages) {
		String key = User.getUserSign(mc);

		RequestParams params = new RequestParams();
		params.addBodyParameter("key", key);
		params.addBodyParameter("page", pages + "");
		
		// On the first call this sets yeshu to 1; from the load button it already equals pages,
		// because onClick incremented it before calling.
		yeshu = pages;
		HttpUtils h = HttpXUtil.getHttpUtilInstance();

		handler = h.send(HttpRequest.HttpMethod.POST, Url.order_list, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						dialogLoading.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						CloseDialogLoading();
						yeshu = pages - 1;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CloseDialogLoading();
						try {
							JSONObject object = new JSONObject(arg0.result.toString());
							System.out.println("getOrder==>"+object);
							
							if (object.getString("code").equals("0")) {
								JSONObject objectData = object.getJSONObject("data");
								System.out.println("getOrder_data==>"+objectData);
								
								// Read again on every page, so a changed server count applies from
								// the next tap.
								total_page = Integer.valueOf(objectData.getString("total_page"));
								JSONArray jsonArray = objectData.getJSONArray("list");
								
								// An empty list adds nothing, but the adapter is still refreshed
								// below.
								for (int i = 0; i < jsonArray.length(); i++) {
									PersonOrderBean mPersonOrder = new PersonOrderBean();
									
									JSONObject object3 = jsonArray.getJSONObject(i);
									System.out.println("object3======" + object3);
									
									mPersonOrder.setOrder_date(object3.getString("start_time"));
									mPersonOrder.setOrder_end_address(object3.getString("to_position"));
									mPersonOrder.setOrder_start_address(object3
											.getString("from_position"));
									mPersonOrder.setOrder_level(object3.getString("grade")
											.toString());
									mPersonOrder.setOrder_type(object3.getString("o_type"));
									mPersonOrder.setOrder_desc(object3.getString("status_desc"));
									mPersonOrder.setOid(object3.getString("oid"));
									// from holds "lat,lon" in one string, e.g. "30.5,114.3" gives
									// lat "30.5" and lon "114.3".
									mPersonOrder.setLat(object3.getString("from").split(",")[0]);
									mPersonOrder.setLon(object3.getString("from").split(",")[1]);
									
									PersonOrder_list.add(mPersonOrder);
								}

								// The full accumulated list is passed, not only this page's
								// orders.
								adapter.refreshItem(PersonOrder_list);
							} else if (object.getString("code").equals("1")) {
								App.showToast(object.getString("msg"));// 未知错误
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_person:
			
			Intent inte = new Intent(this, PersonInformation.class);
			startActivity(inte);
			
			break;

		case R.id.iv_back_geren:
			// Same exit and slide animation as the hardware back key in onKeyDown.
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
			
		case R.id.rl_my_fee:// 我的礼金
			intent = new Intent(context, PersonFeeActivity.class);
			startActivity(intent);
			break;

			
		case R.id.load:// 加载更多
			
			// total_page stays null until the first page has loaded
			if (total_page != null && yeshu < total_page) {
				// With total_page 3, a tap at yeshu 1 moves it to 2 and requests page 2; at yeshu
				// 3 a tap does nothing.
				yeshu++;
		
				getData(yeshu);
			}
			break;

		}
	}
	
	// 监听手机按下键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is handled; returning true consumes it, so the default back
		// handling doesn't also run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
