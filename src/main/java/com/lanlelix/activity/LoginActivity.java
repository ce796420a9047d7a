/*
 * Logs a driver in by phone number and SMS code. onCreate uses the cached push registration ID as
 * RID, or fetches one and caches it under "rid". huoquyanzhengma requests a code and, on code 0,
 * locks login_huoqu for a 60 second countdown. login_log checks both fields and sends phone, code
 * and RID. On code 0 it stores the token as "key" and in Data.kye, and the response's "key" as
 * "secret_key" and ComparatorUtil.KEY. It then passes the result to JsonParse.parseLoginOrder and
 * opens HomeActivity, which reads those same preferences.
 */
package com.lanlelix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanlelix.R;
import com.lanlelix.bean.JsonParse;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.ComparatorUtil;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyActivity {

	private EditText login_phone;
	private EditText login_yanzheng;
	private TextView login_huoqu;
	/**
	 * The push registration ID sent with the login request; login_log fetches it again if it is
	 * still empty.
	 */
	private String RID;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private Set<String> tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();

		mSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		RID = mSharedPreferences.getString("rid", null);
		// A cached ID always wins, and a fresh one is saved only when none is stored.
		if (RID == null) {
			RID = JPushInterface.getRegistrationID(getApplicationContext());
			mSharedPreferences.edit().putString("rid", RID).commit();
		}
		tags = new HashSet<String>();
		tags.add("online");
	}

	private void initView() {
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_yanzheng = (EditText) findViewById(R.id.login_yanzheng);
		login_huoqu = (TextView) findViewById(R.id.login_huoqu);
	}

	public void back(View v) {

	}

	public void huoquyanzhengma(View v) {
		// With an empty phone field, only a prompt is shown and no request is sent.
		if (TextUtils.isEmpty(login_phone.getText())) {
			showTimeDialog("请输入手机号", 2000);
		} else {
			showCustomDialog("获取中...");
			HttpRequest.getInstence().sendSmsCode(this,
					login_phone.getText().toString(), "2",
					new ServerCallback<String>() {

						@Override
						public void onSuccess(String result) {
							dismissCustomDialog();
							syso("获取验证码----" + result);
							try {
								JSONObject object = new JSONObject(result);

								if (object.getInt("code") == 0) {
									showTimeDialog("获取验证码成功", 2000);
									// The timer runs 60000 ms in 1000 ms ticks, and integer
									// division gives whole seconds. For example, 42500 ms left
									// shows "42s". onFinish re-enables the label and changes its
									// text back.
									new CountDownTimer(60 * 1000, 1000) {

										@Override
										public void onTick(long millisUntilFinished) {
											// Disabling on every tick keeps a new code from being
											// requested during the countdown.
											login_huoqu.setEnabled(false);
											login_huoqu
													.setText(millisUntilFinished
															/ 1000 + "s");
										}

										@Override
										public void onFinish() {
											login_huoqu.setEnabled(true);
											login_huoqu.setText("重新获取");
										}
									}.start();
								}else{
									showTimeDialog(object.getString("msg"), 2000);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							dismissCustomDialog();
							showTimeDialog("连接异常，请稍后重试", 2000);
						}
					});
		}

	}

	public void login(View v) {
		login_log();
	}

	private void login_log() {
		if (TextUtils.isEmpty(login_phone.getText())) {
			showTimeDialog("请输入手机号", 2000);
		} else if (TextUtils.isEmpty(login_yanzheng.getText())) {
			showTimeDialog("请输入验证码", 2000);
		} else {
			// The ID is fetched again here, so a registration that was still empty in onCreate
			// gets another chance.
			if (TextUtils.isEmpty(RID)) {
				RID = JPushInterface.getRegistrationID(getApplicationContext());
			}
			showCustomDialog("登录中...");
			HttpRequest.getInstence().login(this,
					login_phone.getText().toString(),
					login_yanzheng.getText().toString(), RID,
					new ServerCallback<String>() {

						@Override
						public void onSuccess(String result) {
							dismissCustomDialog();
							// The phone is saved on every successful response, before the code is
							// checked, even when the server rejects the login.
							mSharedPreferences.edit()
									.putString("phone",
											login_phone.getText().toString())
									.commit();
							syso("登录----" + result);
							try {
								JSONObject object = new JSONObject(result);
								if (object.getInt("code") == 0) {
									JSONObject obj = object.getJSONObject(
											"data").getJSONObject("result");
									// HomeActivity needs both "key" and "phone" to be non-blank,
									// or it sends the user straight back here.
									Data.kye = obj.getString("token");
									mSharedPreferences
											.edit()
											.putString("key",
													Data.kye).commit();
									
									// The response's own "key" field is stored separately as
									// "secret_key"; HomeActivity copies it into ComparatorUtil.KEY
									// at startup.
									mSharedPreferences.edit()
											.putString("secret_key",obj.getString("key")).commit();
									ComparatorUtil.KEY=obj.getString("key");
									JsonParse.parseLoginOrder(login_phone.getText().toString(), context, obj.toString());

									Intent intent = new Intent(context,
											HomeActivity.class);
									startActivity(intent);
									// Finishing here keeps back from HomeActivity from returning
									// to the login form.
									finish();
								}else{
									showTimeDialog(object.getString("msg"), 2000);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							dismissCustomDialog();
							showTimeDialog("连接异常，请稍后重试", 2000);
						}
					});
		}

	}

	// 极光别名/标签设置结果：成功则保存登录信息并进入首页，失败则提示重试
	private TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			syso("极光设置别名标签状态----" + code);
			if (code == 0) {
				syso("KYE======" + Data.kye);
				mEditor = mSharedPreferences.edit();
				mEditor.putString("key", Data.kye);
				mEditor.putString("rid", RID);
				mEditor.putString("phone", login_phone.getText().toString());
				mEditor.commit();
				startActivity(new Intent(LoginActivity.this,
						HomeActivity.class));
				finish();
			} else {
				showMsgDialog(
						"\n极光服务启动失败，请稍后重新尝试，若仍有此问题，请及时联系客服，造成不便敬请谅解\n",
						"重试", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								login_log();
							}
						});
			}
		}

	};

	public void falvshengming(View v) {

	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Same double-press exit as HomeActivity: two back presses within 2000 ms end the
			// process, and an earlier single press only shows the hint.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
				overridePendingTransition(0, 0);

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming push on every resume undoes the stopPush that HomeActivity.onResume makes.
		JPushInterface.resumePush(getApplicationContext());
	}

}
