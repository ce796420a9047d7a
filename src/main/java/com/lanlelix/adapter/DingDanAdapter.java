/*
 * Shows DingDanBean orders on item_dingdanlist rows and turns a tap into navigation that depends
 * on the order's state. getView fills each row with the creation time, a type icon, the start and
 * end text, a comment marker and a state label. A tap first copies the order's endpoints,
 * coordinates and oid into the shared App object, then starts the matching activity. Rows are
 * added through update and recycled through a MyItem holder.
 */
package com.lanlelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.activity.AccountActivity;
import com.lanlelix.activity.OrderActivity;
import com.lanlelix.activity.UnderwayActivity;
import com.lanlelix.bean.DingDanBean;
import com.lanlelix.tool.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DingDanAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Application object from App.getContext(); the click handler writes the tapped order into it
	 * before starting any activity.
	 */
	private App app;
	private ArrayList<DingDanBean> mArrayList;
	
	public DingDanAdapter(Context context) {
		this.context = context;
		app = App.getContext();
		mArrayList = new ArrayList<DingDanBean>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dingdanlist, null);
			MyItem myItem = new MyItem();
			
			myItem.dd_time = (TextView)convertView.findViewById(R.id.dd_time);
			myItem.dd_type = (ImageView)convertView.findViewById(R.id.dd_type);
			myItem.dd_start = (TextView)convertView.findViewById(R.id.dd_start);
			myItem.dd_end = (TextView)convertView.findViewById(R.id.dd_end);
			myItem.dd_xx = (LinearLayout)convertView.findViewById(R.id.dd_xx);
			myItem.dd_x1 = (ImageView)convertView.findViewById(R.id.dd_x1);
			myItem.dd_x2 = (ImageView)convertView.findViewById(R.id.dd_x2);
			myItem.dd_x3 = (ImageView)convertView.findViewById(R.id.dd_x3);
			myItem.dd_x4 = (ImageView)convertView.findViewById(R.id.dd_x4);
			myItem.dd_x5= (ImageView)convertView.findViewById(R.id.dd_x5);
			myItem.dd_state= (TextView)convertView.findViewById(R.id.dd_state);
			
			convertView.setTag(myItem);
		}
		
		final MyItem myItem = (MyItem)convertView.getTag();
		
		final DingDanBean bean = mArrayList.get(position);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		
		// add_time is in seconds, so multiplying by 1000 gives milliseconds; "60" becomes 60000,
		// which is then formatted with seconds shown.
		myItem.dd_time.setText(sdf.format(new Date(Long.parseLong(bean.getAdd_time())*1000)));
		String start="";
		String end="";
		// A time of "0" picks the shishidingdan icon and every other value picks yuyuedingdan;
		// getTime must not be null, because equals is called on it.
		if (bean.getTime().equals("0")) {
			myItem.dd_type.setImageResource(R.mipmap.shishidingdan);
		} else{
			myItem.dd_type.setImageResource(R.mipmap.yuyuedingdan);
		}
		// An address may pack several lines joined by "|||", and each separator becomes a newline,
		// so "A|||B" shows as two lines; text without the separator is shown unchanged.
		if (bean.getFrom().contains("|||")) {
			start = bean.getFrom().replace("|||", "\n");
			myItem.dd_start.setText(start);  
		} else {
			myItem.dd_start.setText(bean.getFrom()); 
		}
		if (bean.getTo().contains("|||")) {
			end = bean.getTo().replace("|||", "\n");
			myItem.dd_end.setText(end);
		} else {
			myItem.dd_end.setText(bean.getTo());
		}
		
		
		// dd_xx is shown only for comment status "1"; INVISIBLE rather than GONE keeps its space
		// in the layout.
		if ("1".equals(bean.getComment_status())) {
			myItem.dd_xx.setVisibility(View.VISIBLE);
		} else {
			myItem.dd_xx.setVisibility(View.INVISIBLE);
		}
		// This suffix is used only by state "6": "0" gives 未评价, "1" gives 已评价, and any other value
		// leaves it empty, so the label reads just 已完成.
		String comment_status = "";
		if ("0".equals(bean.getComment_status())) {
			comment_status = "未评价";
		} else if("1".equals(bean.getComment_status())){
			comment_status = "已评价";
		}		
		switch (bean.getState()) {
		case "-3":
			myItem.dd_state.setText("订单超时");
			break;
		case "-2":
			myItem.dd_state.setText("订单已被司机取消");
			break;
		case "-1":
			myItem.dd_state.setText("订单已被乘客取消");
			break;
		case "1":
			myItem.dd_state.setText("已抢单");
			break;
		case "2":
			myItem.dd_state.setText("到达指定地点");
			break;
		case "3":
			myItem.dd_state.setText("接到乘客");
			break;
		case "4":
			myItem.dd_state.setText("到达目的地");
			break;
		case "5":
			myItem.dd_state.setText("发起收款");
			break;
		case "6":
			myItem.dd_state.setText("已完成"+ comment_status);
			break;
		default:
			break;
		}
		
		myItem.oid = bean.getOid();
		
		// A new listener is set on every bind and replaces the one from the row this recycled view
		// showed before, so a tap acts on the current bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.setStart(bean.getFrom());
				app.setEnd(bean.getTo());
				app.setStartL(bean.getStart());
				app.setEndL(bean.getEnd());
				app.setOid(bean.getOid());
				
				// States 1 to 3 open UnderwayActivity with the state as an int extra; 4 and 5 open
				// AccountActivity with the oid and from=detail; -1, -2, -3 and 6 open
				// OrderActivity. For any other state, App is updated but no screen opens.
				switch (bean.getState()) {
				case "1":
					intent = new Intent(context, UnderwayActivity.class);
					intent.putExtra("order_state", 1);
					context.startActivity(intent);
					break;
				case "2":
					intent = new Intent(context, UnderwayActivity.class);
					intent.putExtra("order_state", 2);
					context.startActivity(intent);
					break;
				case "3":
					intent = new Intent(context, UnderwayActivity.class);
					intent.putExtra("order_state", 3);
					context.startActivity(intent);
					break;
				case "4":
				case "5":
					intent = new Intent(context, AccountActivity.class);
					intent.putExtra("oid", bean.getOid());
					intent.putExtra("from", "detail");
					context.startActivity(intent);
					break;
				case "-1":
				case "-2":
				case "-3":
				case "6":					
					intent = new Intent(context, OrderActivity.class);
					intent.putExtra("oid", myItem.oid);
					context.startActivity(intent);
					break;
				default:
					break;
				}	
			}
		});
		
		return convertView;
	}
	private Intent intent;
	class MyItem{
		TextView dd_time;
		ImageView dd_type;
		TextView dd_start;
		TextView dd_end;
		
		LinearLayout dd_xx;
		ImageView dd_x1;
		ImageView dd_x2;
		ImageView dd_x3;
		ImageView dd_x4;
		ImageView dd_x5;
		
		TextView dd_state;
		
		String oid;
	}
	
	public void update(ArrayList<DingDanBean> mArrayList) {
		this.mArrayList.addAll(mArrayList);
		this.notifyDataSetChanged();
	}

}
