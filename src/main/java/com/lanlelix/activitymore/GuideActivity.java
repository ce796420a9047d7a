/*
 * A help screen that loads the guide page at Url.sjzn into a WebView with JavaScript, file access
 * and zoom controls turned on. Links are loaded inside the same WebView, and the Back key steps
 * through its history before leaving the screen. Buttons open MoreCompassActivity,
 * XinShouActivity, or ContentActivity with TAG 1 or TAG 2. The intent field is reused by each
 * ContentActivity launch and holds no state between calls.
 */
package com.lanlelix.activitymore;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlelix.R;
import com.lanlelix.activity.MoreCompassActivity;
import com.lanlelix.tool.MyActivity;
import com.lanlelix.tool.Url;

public class GuideActivity extends MyActivity{
	private Intent intent;
	private WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhinan);
		web = (WebView) findViewById(R.id.web);
		WebSettings webSettings = web.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setAllowFileAccess(true);  
		webSettings.setBuiltInZoomControls(true); 

		

		// Without this client, a tapped link could open outside the app instead of in this view.
		web.setWebViewClient(new webViewClient());
		web.loadUrl(Url.sjzn);
	}
	public void back(View v){
		this.finish();
	}
	//怎么能赚到钱?
	public void howtogetmoney(View v){
		startActivity(new Intent(this,MoreCompassActivity.class));
	}
	//抢单忠告
	public void zhidao(View v){
		startActivity(new Intent(this,XinShouActivity.class));
	}
	//参与乘法APP后的出发点
	public void chufa(View v){
		intent = new Intent(this,ContentActivity.class);
		intent.putExtra("TAG", 1);
		startActivity(intent);
	}
	//常见问题
	public void changjian(View v){
		intent = new Intent(this,ContentActivity.class);
		intent.putExtra("TAG", 2);
		startActivity(intent);
	}
	
	 @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		 	boolean res=false;
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {  
	            web.goBack();  
	            res=true;
	        }else if (keyCode == KeyEvent.KEYCODE_BACK){
	        	finish();
				res=false;
	        }
	        return res;  
	    }  
	
	private class webViewClient extends WebViewClient {  
	        /**
	         * Loading the URL into the same view and returning true keeps every link inside this
	         * WebView.
	         */
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	            return true;
	        }  
	    }  
	
	
}
