/*
 * Binds a growing list of CarFeeBean records to item_carfee rows. Each row shows the record's
 * change time, its amount with a 元 suffix and its description. Callers append records through
 * update, which also redraws the list. Row views are recycled, and their TextViews are cached in a
 * MyItem tag, so view lookups happen only when a row is first inflated.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.bean.CarFeeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CarFeeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Only update adds to this list, and nothing here removes from it; getView reads it by
	 * position.
	 */
	private ArrayList<CarFeeBean> mArrayList;
	
	public CarFeeAdapter(Context context) {
		super();
		this.context = context;
		mArrayList = new ArrayList<CarFeeBean>();
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_carfee, null);
			MyItem myItem = new MyItem();
			myItem.item_car_time = (TextView)convertView.findViewById(R.id.item_car_time);
			myItem.item_car_fee = (TextView)convertView.findViewById(R.id.item_car_fee);
			myItem.item_car_phone = (TextView)convertView.findViewById(R.id.item_car_phone);
			myItem.item_car_desc = (TextView)convertView.findViewById(R.id.item_car_desc);
			
			convertView.setTag(myItem);
		}
		
		MyItem myItem = (MyItem) convertView.getTag();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		
		CarFeeBean bean = mArrayList.get(position);
		
		// getChange_time holds whole seconds as a decimal string, and multiplying by 1000 gives
		// the milliseconds Date expects, so "90" becomes 90000. A non-numeric value throws
		// NumberFormatException, which is not caught here.
		myItem.item_car_time.setText(sdf.format(new Date(Long.parseLong(bean.getChange_time())*1000)));
		myItem.item_car_fee.setText(bean.getMoney()+"元");
		myItem.item_car_desc.setText(bean.getDesc());
		
		return convertView;
	}

	public void update(ArrayList<CarFeeBean> mArrayList) {
		this.mArrayList.addAll(mArrayList);
		this.notifyDataSetChanged();
	}
	
	public class MyItem{
		TextView item_car_time;
		TextView item_car_fee;
		TextView item_car_phone;
		TextView item_car_desc;
	}
}
