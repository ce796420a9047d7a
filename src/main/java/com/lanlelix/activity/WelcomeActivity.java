package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;
import com.lanlelix.tool.MyActivity;

/**
 * Guide page shown on the first start. Entering stores that the guide has been seen, so later
 * starts go straight to the home screen.
 */
public class WelcomeActivity extends MyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	/**
	 * Bound through android:onClick.
	 */
	public void enter(View v) {
		getSharedPreferences("isFirstStart", MODE_PRIVATE).edit()
				.putBoolean("isFirstStart", false).commit();
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
