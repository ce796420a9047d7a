/*
 * Shows the page saying identity details were submitted; back, bound from the layout's onClick
 * attribute, finishes the activity.
 */
package com.lanlelix.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;

/**
 * 身份确认信息已提交
 */
public class MoreSettingConfirmInforSuccessActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setting_confirm_infor_success);
	}

	/**
	 * Bound through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
