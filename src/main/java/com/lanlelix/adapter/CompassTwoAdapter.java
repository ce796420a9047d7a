/*
 * Feeds a list view from a list of strings: each row is the item_compass_comment layout showing
 * one string, with its divider hidden on the last row.
 */
package com.lanlelix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlelix.R;

import java.util.ArrayList;

/**
 * Same row layout and binding as CompassOneAdapter. These titles have no detail screen, so rows
 * only show the text.
 */
public class CompassTwoAdapter extends BaseAdapter {
	private ArrayList<String> allData;
	private LayoutInflater inflater;

	public CompassTwoAdapter(Activity context, ArrayList<String> list) {
		inflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so every count and bind reads it as it is then.
		allData = list;
	}

	@Override
	public int getCount() {
		return allData.size();
	}

	@Override
	public Object getItem(int position) {
		return allData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_compass_comment, null);
		}
		((TextView) convertView.findViewById(R.id.tv_compass_comment)).setText(allData.get(position));
		// Set on every bind because recycled rows move; with three items only position 2 hides its
		// divider.
		convertView.findViewById(R.id.vw_divider).setVisibility(
				position == allData.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
