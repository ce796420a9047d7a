/*
 * Base for the app's fragment activities: onCreate keeps the instance as context and activity and
 * registers it with ActivityUtil. It then caches the App application object and builds a loading
 * dialog that subclasses show during requests and close with CloseDialogLoading.
 */
package com.lanlelix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanlelix.R;
import com.lanlelix.listener.CommonOnKeyListener;
import com.lanlelix.tool.App;
import com.lanlelix.utils.ActivityUtil;
import com.lidroid.xutils.http.HttpHandler;

/**
 * 
 * Activity的基类
 */
public  abstract class BaseFragmentActivity extends FragmentActivity{
	
	/** 上下文 */
	protected Context context;
	
	protected Activity activity;
	
	App ia;

	/** 当前的网络请求，加载框按返回键时取消 */
	protected HttpHandler handler;

	/** 加载中 */
	protected Dialog dialogLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		ActivityUtil.pushActivity(activity);
		// The cast requires the application class declared for the app to be App, otherwise
		// onCreate throws ClassCastException here.
		ia = (App) getApplication();
		initDialogLoading();
	}

	/**
	 * 初始化加载动画
	 */
	private void initDialogLoading() {
		dialogLoading = new Dialog(this, R.style.dialog_loading);
		dialogLoading.setContentView(R.layout.loading_circle_appcolor);
		dialogLoading.setCancelable(true);
		dialogLoading.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);// 设置窗口背景透明
		// The dialog stays cancelable by key, but touches outside it are ignored.
		dialogLoading.setCanceledOnTouchOutside(false);
		dialogLoading.setOnKeyListener(new CommonOnKeyListener(this, handler));
	}

	/**
	 * 关闭加载中动画
	 */
	protected void CloseDialogLoading() {
		// The null check covers calls made before onCreate has built the dialog.
		if (dialogLoading != null) {
			dialogLoading.cancel();
			dialogLoading.dismiss();
		}
	}
}
