/*
 * Reuses CompassTwoAdapter's row binding and adds a click handler to each row. The handler maps
 * the row's title to one of three guide activities by exact string match. A title that matches
 * none of them does nothing when tapped.
 */
package com.lanlelix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlelix.R;
import com.ixnoro.Compass1;
import com.ixnoro.Compass2;
import com.ixnoro.Compass3;

import java.util.ArrayList;

/**
 * Honor board titles, shown as CompassTwoAdapter shows its titles. A title that has a guide page
 * (the ones CompassOneAdapter knows) opens it when tapped.
 */
public class HonorAdapter extends CompassTwoAdapter {
	private Activity context;

	public HonorAdapter(Activity context, ArrayList<String> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and sets its text and divider. The listener is
		// set again on every bind, so a recycled row opens the page for its current position.
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.rl_compass_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tex = (String) getItem(position);
				Class<?> page = null;
				if (tex.equals("如何更快的注册?")) {
					page = Compass1.class;
				} else if (tex.equals("如何听单.抢单.接单?")) {
					page = Compass2.class;
				} else if (tex.equals("如何收车费的提现?")) {
					page = Compass3.class;
				}
				if (page != null) {
					context.startActivity(new Intent(context, page));
				}
			}
		});
		return view;
	}
}
