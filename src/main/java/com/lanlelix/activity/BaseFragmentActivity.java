package com.lanlelix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanlelix.application.PingPangDriverApplication;
import com.lanlelix.utils.ActivityUtil;

/**
 * 
 * Activity的基类
 */
public  abstract class BaseFragmentActivity extends FragmentActivity{
	
	/** 上下文 */
	protected Context context;
	
	protected Activity activity;
	
	PingPangDriverApplication ia;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields point at this instance, so subclasses can use them after super.onCreate,
		// which also registers the instance with ActivityUtil.
		context = this;
		activity = this;
		ActivityUtil.pushActivity(activity);
	}
}
