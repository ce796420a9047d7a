/*
 * Shows the fixed honor rules layout; its back button is wired through onClick to back, which
 * closes the screen.
 */
package com.lanlelix.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;

/**
 * 荣誉规则
 */
public class MoreHonorInforActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_honor_infor);
	}

	/**
	 * Bound through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
