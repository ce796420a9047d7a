/*
 * A menu screen whose click handlers open the road, guide, message and settings screens. It shows
 * a notice dialog for rongyu and finishes on back, and opened screens are stacked on top so that
 * back returns here.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;
import com.lanlelix.activitymore.GuideActivity;
import com.lanlelix.activitymore.MessageActivity;
import com.lanlelix.activitymore.SettingActivity;
import com.lanlelix.tool.MyActivity;

public class MoreActivity extends MyActivity {
	/**
	 * Set on each onCreate and never cleared in this class, so it points to the most recently
	 * created instance.
	 */
	public static MoreActivity mMoreActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gengduo);
		mMoreActivity = this;
	}

	Intent intent;

	public void back(View v) {
		finish();

	}

	public void lukuang(View v) {
		startActivity(new Intent(this, MoreRoadActivity.class));

	}

	public void rongyu(View v) {
		showMsgDialog("功能正在开发中，敬请期待", null);

	}

	public void zhinan(View v) {
		startActivity(new Intent(this, GuideActivity.class));

	}

	public void xiaoxi(View v) {
		intent = new Intent(this, MessageActivity.class);
		startActivity(intent);

	}

	public void shezhi(View v) {
		startActivity(new Intent(this, SettingActivity.class));

	}

}
