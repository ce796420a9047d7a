/*
 * Shows the edit-password layout only; back, bound from the layout's onClick attribute, finishes
 * the activity.
 */
package com.lanlelix.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;

/**
 * 编辑登录密码
 */
public class MoreSettingChangePswActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setting_change_psw);
	}

	/**
	 * Bound through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
