/*
 * Splash screen that restores the saved login and then, after a fixed delay, moves to either the
 * welcome guide or the home screen. A non-empty user_id in the "user" preferences is copied into
 * Data and starts YTrace tracking before the timer is posted. The isFirstStart flag is only read
 * here, and it defaults to true, so a device with no saved value goes to WelcomeActivity.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lanlelix.R;
import com.lanlelix.bdtrace.YTrace;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;

public class AppStartActivity extends MyActivity {
	private SharedPreferences mSharedPreferences;
	// 延时导航
	private final int DELAYTIME = 2500;
	private SharedPreferences preference; // 是否是第一次启用软件
	private YTrace yTrace;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start_activity);

		// 检查用户是否登陆
		mSharedPreferences = getSharedPreferences("user", MODE_PRIVATE); // 获取SharedPreferences对象
		String user_id = mSharedPreferences.getString("user_id", "");
		if (!TextUtils.isEmpty(user_id)) {
			Data.user_id = user_id;
			// 开启鹰眼
			yTrace = new YTrace(AppStartActivity.this);
			yTrace.startTrace();
		}

		preference = getSharedPreferences("isFirstStart", MODE_PRIVATE);
		Boolean firstStart = preference.getBoolean("isFirstStart", true);

		// Both branches finish this activity after starting the next one, so back does not return
		// to the splash.
		if (firstStart) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 如果是第一次进入就跳转到引导页
					startActivity(new Intent(AppStartActivity.this, WelcomeActivity.class));
					AppStartActivity.this.finish();// 结束掉当前的page
				}
			}, DELAYTIME);
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 如果不是第一次进入程序直接跳转到首页
					startActivity(new Intent(AppStartActivity.this.activity, HomeActivity.class));
					AppStartActivity.this.finish();// 结束掉当前的page
				}
			}, DELAYTIME);
		}
	}
}
