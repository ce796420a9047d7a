package com.lanlelix.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The fourth compass list: shown as CompassTwoAdapter shows its titles.
 */
public class CompassFourAdapter extends CompassTwoAdapter {

	public CompassFourAdapter(Activity context, ArrayList<String> list) {
		super(context, list);
	}
}
