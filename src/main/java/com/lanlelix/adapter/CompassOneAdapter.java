/*
 * Lists help-question strings, one per item_compass_comment row, and opens a matching screen when
 * a row is tapped. getView inflates a row or reuses a recycled one, hides the divider under the
 * last row, and attaches a click handler. The handler compares the row's text with three fixed
 * questions to pick Compass1, Compass2 or Compass3; text that matches none of them does nothing.
 */
package com.lanlelix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.ixnoro.Compass1;
import com.ixnoro.Compass2;
import com.ixnoro.Compass3;

import java.util.ArrayList;

public class CompassOneAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Static, so every instance reads the list passed to the most recently constructed adapter.
	 */
	private static ArrayList<String> allData;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	App application = App
			.getContext();
	private Activity context;

	public CompassOneAdapter(Activity context, ArrayList<String> list) {
		inflater = LayoutInflater.from(context);
		allData = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return allData.size();
	}

	/**
	 * getItem and getItemId answer null and 0 for every position, so row text is reached only
	 * through allData.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_compass_comment, null);
			holder.tv_compass_comment = (TextView) convertView
					.findViewById(R.id.tv_compass_comment);
			holder.vw_divider = convertView.findViewById(R.id.vw_divider);
			holder.rl_compass_comment = (LinearLayout) convertView
					.findViewById(R.id.rl_compass_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With three rows, only position 2 equals size - 1 and loses its divider; the else branch
		// restores the divider on rows recycled from the last position.
		if (position == allData.size() - 1) {
			holder.vw_divider.setVisibility(View.GONE);
		} else {
			holder.vw_divider.setVisibility(View.VISIBLE);
		}
		holder.tv_compass_comment.setText(allData.get(position));
		// A new listener is set on every bind so that its captured position always matches the row
		// now shown; the text is looked up again at tap time.
		holder.rl_compass_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String tex = allData.get(position);
				if (tex.equals("如何更快的注册?")) {
					Intent intent = new Intent(context, Compass1.class);
					context.startActivity(intent);
				}
				if (tex.equals("如何听单.抢单.接单?")) {
					Intent intent = new Intent(context, Compass2.class);
					context.startActivity(intent);
				}
				if (tex.equals("如何收车费的提现?")) {
					Intent intent = new Intent(context, Compass3.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getPositionForSection(int arg0) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private class ViewHolder {
		TextView tv_compass_comment;
		View vw_divider;
		LinearLayout rl_compass_comment;
	}
}
