/*
 * Starts GPS navigation on the shared AMapNavi instance when the screen opens and stops it in
 * onDestroy, so navigation runs only while this page exists. back closes the page, which leads to
 * that stop.
 */
package com.lanlelix.amaputils;

import android.os.Bundle;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.lanlelix.R;
import com.lanlelix.activity.BaseFragmentActivity;

/**
 * 导航页面：AMapNavi 算好路线后打开，导航播报由 TTSController 完成
 */
public class SimpleNaviActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_navi);
		AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AMapNavi.getInstance(this).stopNavi();
	}

	/**
	 * Bound through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
