/*
 * Shows the change-phone layout and nothing more; back, bound from the layout's onClick attribute,
 * finishes the activity.
 */
package com.lanlelix.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;

/**
 * 更换手机号码
 */
public class MoreSettingChangePhoneActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setting_change_phone);
	}

	/**
	 * Bound through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
