/*
 * Shows the driver's balance and a paged list of account entries, and loads the next page when the
 * user drags to the bottom. initData requests the current page from accountLog, then fills the
 * balance text and the list. onTouch watches drags on the scroll view and, after a two-second
 * countdown, increments page and calls initData again. scrollState lets only one load be pending
 * at a time: it is cleared when a load is scheduled and set again when the request returns, on
 * success or failure.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.adapter.CarFeeAdapter;
import com.lanlelix.bean.CarFeeBean;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.MyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFeeActivity extends MyActivity implements View.OnTouchListener {
	private TextView cf_jiazai, cf_fee;// 提示没有内容了
	private ScrollView cf_scroll;
	private ListView cf_list;
	private CarFeeAdapter mAdapter;
	private ArrayList<CarFeeBean> mArrayList;
	private Intent intent;
	/**
	 * 1-based page number sent to accountLog; it is lowered by one after a failed request so the
	 * next scroll retries the same page.
	 */
	private int page;
	private boolean scrollState;// 加载完成标识，允许再次启动定时器
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carfee);
		scrollState = false;
		mAdapter = new CarFeeAdapter(this);
		page = 1;
		initView();
		initData();
	}

	private void initData() {
		// A fresh list is created on every call, so the adapter is given only the rows of the page
		// just loaded.
		mArrayList = new ArrayList<CarFeeBean>();
		showCustomDialog("正在加载");
		HttpRequest.getInstence().accountLog(this, page, new ServerCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dismissCustomDialog();
				// 允许滑到底部时再次加载
				scrollState = true;
				syso("车费列表----" + result);
				try {
					JSONObject object = new JSONObject(result);
					// A non-zero code leaves the list and balance unchanged and shows no message.
					if (object.getInt("code") == 0) {
						JSONObject data = object.getJSONObject("data");
						JSONArray list = data.getJSONArray("result");
						cf_jiazai.setVisibility(View.GONE);
						cf_fee.setText(data.getString("user_money"));
						for (int i = 0; i < list.length(); i++) {
							JSONObject obj = list.getJSONObject(i);
							CarFeeBean bean = new CarFeeBean();
							bean.setChange_time(obj.getString("change_time"));
							bean.setMoney(obj.getString("user_money"));
							bean.setDesc(obj.getString("desc"));
							mArrayList.add(bean);
						}
						mAdapter.update(mArrayList);
						cf_list.setAdapter(mAdapter);
						// An empty page makes the loading label visible again with the no-more
						// text.
						if (list.length() == 0) {
							cf_jiazai.setVisibility(View.VISIBLE);
							cf_jiazai.setText("没有更多了");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissCustomDialog();
				showToast("访问失败，请重试！");
				// 允许滑到底部时重新加载这一页
				scrollState = true;
				// If page 3 fails, page becomes 2 and the next bottom scroll loads page 3 again; a
				// failed first load makes it 0, and the retry loads page 1.
				page--;
			}
		});
	}

	private void initView() {
		cf_scroll = (ScrollView) findViewById(R.id.cf_scroll);
		cf_jiazai = (TextView) findViewById(R.id.cf_jiazai);
		cf_fee = (TextView) findViewById(R.id.cf_fee);
		cf_list = (ListView) findViewById(R.id.cf_list);
		cf_scroll.setOnTouchListener(this);
	}

	public void back(View v) {
		finish();
	}

	public void tixian(View v) {
		intent = new Intent(this, TiXianActivity.class);
		// Passes the balance to the withdrawal screen exactly as displayed, as text.
		intent.putExtra("sum", cf_fee.getText().toString());
		startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 以下是判断滚到底部
			int scrollY = v.getScrollY();
			int height = v.getHeight();
			int scrollViewMeasuredHeight = cf_scroll.getChildAt(0).getMeasuredHeight();
			// The bottom is reached when the scroll offset plus the visible height equals the
			// content height, e.g. 800 + 1000 = 1800.
			if (scrollY + height == scrollViewMeasuredHeight) {
				cf_jiazai.setVisibility(View.VISIBLE);
				if (scrollState) {
					scrollState = false;
					// Ticks every millisecond for two seconds, rewriting the loading text, then
					// loads the next page.
					new CountDownTimer(2000, 1) {
						@Override
						public void onTick(long millisUntilFinished) {
							cf_jiazai.setText("正在加载...");
						}

						@Override
						public void onFinish() {
							page++;
							initData();
						}
					}.start();
				}
			}
			break;
		}
		// Returning false lets the ScrollView still handle the drag itself.
		return false;
	}
}
