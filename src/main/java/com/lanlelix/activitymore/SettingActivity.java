/*
 * A settings menu. Logging out clears the saved "user" preferences and resets ComparatorUtil.KEY.
 * It then opens LoginActivity and closes the start, home and more screens through their static
 * references before closing itself. Other buttons open ContentActivity with TAG 3, or the about
 * screen.
 */
package com.lanlelix.activitymore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lanlelix.R;
import com.lanlelix.activity.HomeActivity;
import com.lanlelix.activity.LoginActivity;
import com.lanlelix.activity.MoreActivity;
import com.lanlelix.activity.StartActivity;
import com.lanlelix.tool.ComparatorUtil;
import com.lanlelix.tool.MyActivity;

public class SettingActivity extends MyActivity{
	private Intent intent;
	SharedPreferences mSharedPreferences;//保存登录信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
	}
	//退出登录
	public void quitLogin(View v){
		 mSharedPreferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// commit writes synchronously, so the stored login is already gone by the time the
			// login screen starts.
			mSharedPreferences.edit().clear().commit();
			// The signing key that the request signatures read is reset, so the logged-out
			// session's key is no longer used.
			ComparatorUtil.KEY="YOUR_SIGN_KEY";
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);

				// Each static reference is null-checked because that screen may never have been
				// opened. Finishing all of them leaves the login screen as the only one open.
				if (StartActivity.activity != null) {
					StartActivity.finishMySelf();
				}
				if (HomeActivity.mHomeActivity != null) {
					HomeActivity.mHomeActivity.finish();
				}
				if (MoreActivity.mMoreActivity != null) {
					MoreActivity.mMoreActivity.finish();
				}
				this.finish();
			}
		
	
	
	//联系我们
	public void lianxi(View v){
		intent = new Intent(this, ContentActivity.class);
		intent.putExtra("TAG", 3);
		startActivity(intent);
	}
	//关于
	public void guanyu(View v){
		intent  =new Intent(this,GuanYuActivity.class);
		startActivity(intent);
	}
	//返回键
	public void back(View v){
		this.finish();
	}
}
