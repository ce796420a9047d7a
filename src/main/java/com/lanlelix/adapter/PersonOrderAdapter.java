/*
 * Shows the user's orders as item_order_infor rows and opens LineItemXiangQing for a tapped row.
 * Each mutator changes the backing list and then calls notifyDataSetChanged, so the view refreshes
 * at once. getView copies the order's id, coordinates and type label into the row's ViewHolder,
 * which is also the row's tag. The row's click handler reads those fields back out to fill the
 * intent extras.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.activity.LineItemXiangQing;
import com.lanlelix.bean.PersonOrderBean;

import java.util.ArrayList;
import java.util.List;

public class PersonOrderAdapter extends BaseAdapter {
	protected List<PersonOrderBean> list = new ArrayList<PersonOrderBean>();
	protected Context context;
	ViewHolder holder = null;
	Drawable daSex;

	public PersonOrderAdapter(Context context) {
		super();
		this.context = context;
	}

	public void updateItem(PersonOrderBean obj, int position) {
		list.set(position, obj);
		notifyDataSetChanged();
	}

	/**
	 * Overwrites positions 0 to n-1 in place; a longer incoming list makes set throw
	 * IndexOutOfBoundsException.
	 */
	public void updateItem(List<PersonOrderBean> list) {
		for (int i = 0; list != null && i < list.size(); i++) {
			PersonOrderBean bean = list.get(i);
			this.list.set(i, bean);
		}
		notifyDataSetChanged();
	}

	public void addItem(PersonOrderBean obj) {
		list.add(obj);
		notifyDataSetChanged();
	}

	public void addItem(List<PersonOrderBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Positions out of range, including negative ones, are ignored and the view is not refreshed.
	 */
	public void removeItem(int position) {
		if (list != null && list.size() > 0 && position < list.size()
				&& position >= 0) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the whole contents, unlike addItem(List), which appends.
	 */
	public void refreshItem(List<PersonOrderBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public List<PersonOrderBean> getList() {
		return list;
	}

	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On an empty list convertView is returned as given, without binding.
		if (list != null && list.size() > 0) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_infor, parent, false);
				holder.tv_order_time = (TextView) convertView
						.findViewById(R.id.tv_order_time);
				holder.tv_order_start = (TextView) convertView
						.findViewById(R.id.tv_order_start);
				holder.tv_order_end = (TextView) convertView
						.findViewById(R.id.tv_order_end);
				holder.tv_ioi_leixing = (TextView) convertView
						.findViewById(R.id.tv_ioi_leixing);
				holder.tv_ioi_zhuangtai = (TextView) convertView
						.findViewById(R.id.tv_ioi_zhuangtai);
				holder.tv_person_start1 = (TextView) convertView
						.findViewById(R.id.tv_person_start1);
				holder.tv_person_start2 = (TextView) convertView
						.findViewById(R.id.tv_person_start2);
				holder.tv_person_start3 = (TextView) convertView
						.findViewById(R.id.tv_person_start3);
				holder.tv_person_start4 = (TextView) convertView
						.findViewById(R.id.tv_person_start4);
				holder.tv_person_start5 = (TextView) convertView
						.findViewById(R.id.tv_person_start5);

				// Attached once when the row is inflated; it reads the holder from the tag at tap
				// time, so it sends whichever order the row was last bound to.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ViewHolder mViewHolder = (ViewHolder) arg0.getTag();
						Intent intent = new Intent(context,
								LineItemXiangQing.class);
						intent.putExtra("oid", mViewHolder.oid);
						intent.putExtra("key", mViewHolder.key);
						intent.putExtra("o_type", mViewHolder.type);
						intent.putExtra("lat", mViewHolder.lat);
						intent.putExtra("lon", mViewHolder.lon);
						context.startActivity(intent);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			/**
			 * 初始化数据
			 */
			PersonOrderBean bean = list.get(position);
			// These fields feed the intent extras, so they must be refreshed on every bind, not
			// only at inflation.
			holder.oid = bean.getOid();
			holder.time = bean.getOrder_date();
			holder.start = bean.getOrder_start_address();
			holder.end = bean.getOrder_end_address();
			holder.lat = bean.getLat();
			holder.lon = bean.getLon();
			
			// Order types "1" and "0" each pick a label; the label, not the raw type, then decides
			// the background drawable.
			if (bean.getOrder_type().equals("1")) {
				holder.type = "预约订单";
			}
			if (bean.getOrder_type().equals("0")) {
				holder.type = "实时订单";
			}

			if (holder.type.equals("预约订单")) {
				holder.tv_ioi_leixing.setBackgroundResource(R.drawable.leixing);
			} else {
				holder.tv_ioi_leixing
						.setBackgroundResource(R.drawable.leixingl);
			}

			holder.tv_order_time.setText(bean.getOrder_date());
			holder.tv_order_start.setText(bean.getOrder_start_address());
			holder.tv_order_end.setText(bean.getOrder_end_address());
			holder.tv_ioi_leixing.setText(holder.type);
			holder.tv_ioi_zhuangtai.setText(bean.getOrder_desc());

			// Recycled rows may carry hidden stars from an earlier item
			int level = Integer.valueOf(bean.getOrder_level());
			// The level string is parsed with Integer.valueOf, which throws for text that is not a
			// decimal integer; for level 3, stars 1 to 3 show and stars 4 and 5 become INVISIBLE,
			// which keeps their space so the row layout does not shift.
			holder.tv_person_start5.setVisibility(level < 5 ? View.INVISIBLE : View.VISIBLE);
			holder.tv_person_start4.setVisibility(level < 4 ? View.INVISIBLE : View.VISIBLE);
			holder.tv_person_start3.setVisibility(level < 3 ? View.INVISIBLE : View.VISIBLE);
			holder.tv_person_start2.setVisibility(level < 2 ? View.INVISIBLE : View.VISIBLE);
			holder.tv_person_start1.setVisibility(level < 1 ? View.INVISIBLE : View.VISIBLE);

		}
		return convertView;
	}

	/**
	 * Holds both the row's views and the data of the order bound to it; the click handler depends
	 * on the data fields.
	 */
	protected final class ViewHolder {
		public Button cbEvaluateComment;
		public TextView tv_order_time;
		public TextView tv_order_start;
		public TextView tv_order_end;
		public TextView tv_ioi_leixing;
		public TextView tv_ioi_zhuangtai;
		public TextView tv_person_start1;
		public TextView tv_person_start2;
		public TextView tv_person_start3;
		public TextView tv_person_start4;
		public TextView tv_person_start5;
		public String level;
		public String oid;
		public String type;
		public String time;
		public String start;
		public String end;
		public String desc;
		public String key;
		public String lat;
		public String lon;
	}

}
