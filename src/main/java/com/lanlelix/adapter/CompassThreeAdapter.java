/*
 * Shows help-topic strings in item_compass_comment rows and opens the Compass10 screen when the
 * row whose text equals the single fixed topic string is tapped; taps on any other row do nothing.
 * getView reuses recycled rows through ViewHolder, hides the divider under the last row and binds
 * the click handler again each time.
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
import com.ixnoro.Compass10;

import java.util.ArrayList;

public class CompassThreeAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Static: constructing another CompassThreeAdapter replaces the list that all instances count
	 * and display.
	 */
	private static ArrayList<String> allData;
	private LayoutInflater inflater;
	private ViewHolder holder = null;
	App application = App
			.getContext();
	private Activity context;

	public CompassThreeAdapter(Activity context, ArrayList<String> list) {
		inflater = LayoutInflater.from(context);
		allData = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return allData.size();
	}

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
		// For a two-row list only position 1 hides its divider; every other row shows it again,
		// which matters when the recycled last row is reused elsewhere.
		if (position == allData.size() - 1) {
			holder.vw_divider.setVisibility(View.GONE);
		} else {
			holder.vw_divider.setVisibility(View.VISIBLE);
		}
		holder.tv_compass_comment.setText(allData.get(position));
		// Registered again on each bind because the handler captures this call's position; the row
		// text is read from allData only when tapped.
		holder.rl_compass_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String tex = allData.get(position);
				if (tex.equals("处罚规则")) {
					Intent intent = new Intent(context, Compass10.class);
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
