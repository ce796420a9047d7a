/*
 * An about screen that reads the installed package's version name and shows it in a text label; a
 * button opens ContentActivity with TAG 4 for the terms of service.
 */
package com.lanlelix.activitymore;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.tool.MyActivity;

public class GuanYuActivity extends MyActivity{
	private TextView banbenhao;
	Intent intent;
	String versionName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		banbenhao = (TextView) findViewById(R.id.banbenhao);
		PackageManager pm = getApplication().getPackageManager();
		PackageInfo pi;
		try {
			// Flags 0 ask for only the basic package info, which already carries versionName; if
			// the lookup throws, the label keeps whatever text the layout gives it.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			banbenhao.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
	}
	//返回键
	public void back(View v){
		this.finish();
	}
	
	//服务条款
	public void fuwutiaokuan(View v){
		intent = new Intent(this, ContentActivity.class);
		intent.putExtra("TAG", 4);
		startActivity(intent);
		
	}
	
}
