/*
 * Backs an income list with its own copy of PersonFeeBean rows. refreshItem swaps the whole
 * content and notifies the list. getView fills an item_carfee row with the date, the amount
 * followed by 元, and the passenger phone.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.bean.PersonFeeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入列表：时间、金额、乘客电话，行布局与 CarFeeAdapter 相同
 */
public class PersonFeeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter owns this list and never replaces it; refreshItem copies into it, so later
	 * changes to a caller's list do not reach the rows.
	 */
	private List<PersonFeeBean> list = new ArrayList<PersonFeeBean>();

	public PersonFeeAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Replaces the rows with the given list.
	 */
	public void refreshItem(List<PersonFeeBean> list) {
		// Clearing before addAll makes each call a replacement rather than an append; an empty
		// list leaves no rows.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carfee, null);
		}
		// Recycled rows are fully rewritten, because all three text views are set on every call.
		PersonFeeBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.item_car_time)).setText(bean.getFee_date());
		((TextView) convertView.findViewById(R.id.item_car_fee)).setText(bean.getFee_money() + "元");
		((TextView) convertView.findViewById(R.id.item_car_phone)).setText(bean.getFee_phone());
		return convertView;
	}
}
