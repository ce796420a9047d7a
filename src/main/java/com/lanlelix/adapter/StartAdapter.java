/*
 * Lists open StartBean orders on item_start rows and lets the user take one or drop it. Each row
 * shows the start and end text, the name, the xiaofei value and the distance from Data.myLatLng to
 * the order's start. The qiang button sends getOrder to the server, and the fang button removes
 * the row locally. After a code-0 reply, the order's details go into App, every row with that oid
 * is removed and UnderwayActivity starts a second later. The hosting Context must be a MyActivity,
 * whose dialogs report progress and results.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.activity.UnderwayActivity;
import com.lanlelix.bean.StartBean;
import com.lanlelix.maptool.YDistanceOfTwoPoints;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAdapter extends BaseAdapter {

	private Context context;
	App app = App.getContext();
	private ArrayList<StartBean> mArrayList;
	private MyActivity myActivity;

	public StartAdapter(Context context) {
		super();
		this.context = context;
		// Because of this cast, building the adapter with a Context that is not a MyActivity
		// throws ClassCastException at once.
		myActivity = (MyActivity) context;
		mArrayList = new ArrayList<StartBean>();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_start, null);
			MyItem myItem = new MyItem();
			myItem.item_dd_type = (TextView) convertView
					.findViewById(R.id.item_dd_type);
			myItem.item_dd_juli = (TextView) convertView
					.findViewById(R.id.item_dd_juli);
			myItem.item_dd_start = (TextView) convertView
					.findViewById(R.id.item_dd_start);
			myItem.item_dd_end = (TextView) convertView
					.findViewById(R.id.item_dd_end);
			myItem.item_dd_name = (TextView) convertView
					.findViewById(R.id.item_dd_name);
			myItem.item_dd_xiaofei = (TextView) convertView
					.findViewById(R.id.item_dd_xiaofei);
			myItem.item_dd_qiang = (TextView) convertView
					.findViewById(R.id.item_dd_qiang);
			myItem.item_dd_fang = (TextView) convertView
					.findViewById(R.id.item_dd_fang);

			convertView.setTag(myItem);
		}
		final MyItem myItem = (MyItem) convertView.getTag();

		final StartBean bean = mArrayList.get(position);
		if (bean.getStart().contains("|||")) {
			String start = bean.getStart().replace("|||", "\n");
			myItem.item_dd_start.setText(start);
		} else {
			myItem.item_dd_start.setText(bean.getStart());
		}
		if (bean.getEnd().contains("|||")) {
			String end = bean.getEnd().replace("|||", "\n");
			myItem.item_dd_end.setText(end);
		} else {
			myItem.item_dd_end.setText(bean.getEnd());
		}
		myItem.item_dd_name.setText(bean.getName());
		myItem.item_dd_xiaofei.setText(bean.getXiaofei());
		myItem.oid = bean.getOid();
		// Concatenating with "" turns the distance result into a String for the TextView.
		myItem.item_dd_juli.setText(YDistanceOfTwoPoints.OfTwo(Data.myLatLng,
				bean.getStartLatLng()) + "");

		myItem.item_dd_qiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qiang(myItem.oid, bean);
			}
		});

		myItem.item_dd_fang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteItem(position);
			}
		});

		return convertView;
	}

	/**
	 * Shows a 抢单 progress dialog; both the success and the error callback dismiss it before
	 * handling the reply.
	 */
	private void qiang(final String oid, final StartBean bean) {
		myActivity.showCustomDialog("抢单");
		HttpRequest.getInstence().getOrder(context, oid,
				new ServerCallback<String>() {
					@Override
					public void onSuccess(String result) {
						myActivity.dismissCustomDialog();
						System.out.println("抢单---" + result);

						try {
							JSONObject object = new JSONObject(result);
							// Code 0 means the server granted the order. -100 and -101 show 登录过期
							// and keep the row, and any other code shows 无此订单 and removes every
							// row with this oid.
							if (object.getInt("code") == 0) {
								myActivity.showTimeDialog("抢单成功", 1000);

								app.setStart(bean.getStart());
								app.setEnd(bean.getEnd());
								app.setMobile(bean.getMobile());
								app.setName(bean.getName());
								app.setStartL(bean.getStartLatLng());
								app.setEndL(bean.getEndLatLng());
								app.setOid(bean.getOid());

								// 删除条目
								delItem(bean.getOid());

								// The Handler is created on the thread that runs onSuccess. Its
								// 1000 ms delay matches the success dialog's display time, so the
								// screen changes as the dialog closes.
								Handler mHandler = new Handler();

								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										Intent intent = new Intent(context,
												UnderwayActivity.class);
										context.startActivity(intent);
									}
								}, 1000);

							} else {
								// 几种异常
								if (object.getInt("code") == -100
										|| object.getInt("code") == -101) {
									myActivity.showTimeDialog("登录过期！", 1000);
								} else {
									myActivity.showTimeDialog("无此订单！", 1000);
									myActivity.sayMessage("无此订单！");
									delItem(bean.getOid());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						myActivity.dismissCustomDialog();
						myActivity.showTimeDialog("异常，抢单失败", 2000);
					}
				});

	}

	// 放单 即删除
	private void deleteItem(int position) {
		// Removes the row by index, which shifts later rows up, then redraws.
		mArrayList.remove(position);
		this.notifyDataSetChanged();
	}

	class MyItem {
		TextView item_dd_type, item_dd_juli, item_dd_start, item_dd_end,
				item_dd_name, item_dd_xiaofei, item_dd_qiang, item_dd_fang;
		String oid;
	}

	/**
	 * Appends to the rows already held without calling notifyDataSetChanged.
	 */
	public void update(ArrayList<StartBean> mArrayList) {
		this.mArrayList.addAll(mArrayList);
	}

	/**
	 * Removes every row whose oid equals the given one. Stepping i back after a removal re-checks
	 * the element that shifted into slot i, so removing b from oids a,b,b,c removes both b rows.
	 * getOid must not be null.
	 */
	public void delItem(String oid) {
		for (int i = 0; i < mArrayList.size(); i++) {
			if (mArrayList.get(i).getOid().equals(oid)) {
				mArrayList.remove(i);
				i--;
			}
		}

		this.notifyDataSetChanged();
	}
}
