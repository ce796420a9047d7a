/*
 * Shows the fixed withdrawal explanation layout; the layout's back button calls back, which only
 * closes the screen.
 */
package com.lanlelix.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;

/**
 * 提现说明
 */
public class GetFee extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_fee);
	}

	/**
	 * Bound through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
