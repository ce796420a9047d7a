/*
 * Receives JPush broadcasts and routes each one by its action string. A registration broadcast
 * stores the id in the static reg_id, and custom messages go to App callbacks chosen by the "op"
 * field of their extra JSON. For delivered notifications, printBundle parses the extra JSON into a
 * JPushBean, checks the order id against the process-wide orderList, and posts handler messages to
 * FragmentMainOrder, MainActivity, MainGetOrderActivity or TravelSuccessActivity. Tapping a
 * notification clears all notifications and brings MainActivity forward. Shared state lives in
 * static fields: reg_id, orderList, YuYueBean and FragmentMainOrder.qiang.
 */
package com.lanlelix.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanlelix.activity.MainActivity;
import com.lanlelix.activity.MainGetOrderActivity;
import com.lanlelix.activity.TravelSuccessActivity;
import com.lanlelix.adapter.OrderListAdapter;
import com.lanlelix.tool.App;
import com.lanlelix.bean.JPushBean;
import com.lanlelix.bean.YuYueBean;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.utils.HLog;
import com.lanlelix.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Stays null until a registration broadcast arrives, then keeps its value for as long as the
	 * class stays loaded.
	 */
	public static String reg_id;
	/**
	 * Read once when the class loads; every dispatch in this class goes through this App instance.
	 */
	static App application = App.getContext();
	/**
	 * Order ids already seen in notification extras; this code only ever adds to it, so a repeated
	 * push for the same oid is recognised across broadcasts.
	 */
	private static ArrayList<String> orderList = new ArrayList<String>();
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		System.out.println("reg_id======="+reg_id);
		// The actions are compared in sequence and the first match handles the broadcast;
		// unmatched actions are only logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			reg_id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			HLog.e("[MyReceiver] 接收Registration Id : " + reg_id);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			HLog.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The extra carries the routing fields (op, o_type), while the message carries the
			// payload passed on to App.
			processCustomMessage(bundle.getString(JPushInterface.EXTRA_EXTRA), bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			HLog.e("[MyReceiver] 接收到推送下来的通知");
			// 处理接收到的Extras
			printBundle(bundle);
			
			// The notification id is only logged here.
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			HLog.e("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			HLog.e("[MyReceiver] 用户点击打开了通知");
			JPushInterface.clearAllNotifications(context);
			// Message 111 goes to TravelSuccessActivity's handler before MainActivity is started.
			application.sendHandleMsg(111, TravelSuccessActivity.mainHandler);
			// 打开自定义的Activity
			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(bundle);
			// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP clears
			// activities above an existing MainActivity instead of stacking another one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			HLog.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			HLog.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else if (JPushInterface.EXTRA_ALERT.equals(intent.getAction())){
	    	HLog.e("[MyReceiver]" + intent.getAction() + bundle.getString(JPushInterface.EXTRA_ALERT));
	    }else {
			HLog.e("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 自定义消息按 extra 里的 op 交给 App 的回调，消息体原样传递
	private static void processCustomMessage(String extra, String message) {
		try {
			// A malformed extra throws JSONException, which is caught below, so nothing is
			// dispatched.
			JSONObject json = new JSONObject(extra);
			String op = json.optString("op");
			// This check must come before the plain call_car branch, or reservations would be
			// handled as immediate orders. Example: op=call_car with o_type=1 calls yuyueOrder;
			// with o_type=0 it calls addImmediately.
			if (op.equals("call_car") && json.optString("o_type").equals("1")) {
				// 预约单
				JSONObject body = new JSONObject(message);
				// The body is copied into YuYueBean's static fields before yuyueOrder() runs; a
				// missing key becomes "" through optString.
				YuYueBean.oid = body.optString("oid");
				YuYueBean.from = body.optString("from");
				YuYueBean.to = body.optString("to");
				YuYueBean.from_position = body.optString("from_position");
				YuYueBean.to_position = body.optString("to_position");
				YuYueBean.user_name = body.optString("user_name");
				YuYueBean.start_time = body.optString("start_time");
				YuYueBean.mobile = body.optString("mobile");
				YuYueBean.tip = body.optString("tip");
				application.yuyueOrder();
			} else if (op.equals("call_car")) {
				application.addImmediately(message);
			} else if (op.equals("order_void")) {
				application.delImmediately(message);
			} else if (op.equals("order_cancel")) {
				application.cancelOrder(message);
			} else if (op.equals("yuyue_cancel")) {
				application.delYuyue();
			} else if (op.equals("yuyue_start_tips")) {
				application.onStartYuyueOrder(message);
			} else if (op.equals("pay_type")) {
				// Any op not listed above is ignored.
				application.paySuccess(message);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Get message extra JSON error!");
		}
	}

	// 汇总 intent extra 数据，并按推送内容分发处理
	private static String printBundle(Bundle bundle) {
		// ic records the order type (622 reservation, 522 immediate), jj is 1 for call_car, and ii
		// holds the event code chosen below; all start at 0.
		int ic = 0;
		String oid = "";
		int jj = 0;
		int ii = 0;

		// The list lives as long as the process and is seeded with "1010", so bj becomes 1 for that
		// oid and for an oid already received; a new oid gives bj 2.
		String oo = "1010";

		if (orderList.isEmpty()) {
			orderList.add(oo);
		}

		// 0: 未收到订单号, 1: 订单号已存在, 2: 新订单号
		int bj = 0;
		// Collects a line for each key other than the JPush extra; the string is returned.
		StringBuilder sb = new StringBuilder();
		JPushBean bean = new JPushBean();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is skipped, so no dispatch happens for it.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				HLog.e("=======推送==" + bundle.getString(JPushInterface.EXTRA_EXTRA));
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					// The fields are gathered into the bean inside the loop, but dispatching waits
					// until the loop ends, so key order in the JSON does not change which branch
					// runs.
					Iterator<String> it = json.keys();
					while (it.hasNext()) {

						String myKey = it.next().toString();
						if (myKey.equals("to")) {
							bean.setTo(String.valueOf(json.optString(myKey)));
						} else if (myKey.equals("start_time")) {
							bean.setStart_time(json.optString(myKey));
						} else if (myKey.equals("from")) {
							bean.setFrom(json.optString(myKey));
						} else if (myKey.equals("mobile")) {
							bean.setMobile(json.optString(myKey));
						} else if (myKey.equals("tip")) {
							bean.setTip(json.optString(myKey));
						} else if (myKey.equals("user_name") || myKey.equals("username")) {
							bean.setUser_name(json.optString(myKey));
						} else if (myKey.equals("oid")) {
							oid = json.optString(myKey);
							bean.setOid(json.optString(myKey));
							System.out.println("oid====" + oid);
							// A new oid is added immediately, so a second push with the same oid
							// gets bj 1 and is not offered again as a new order.
							if (orderList.contains(oid)) {
								bj = 1;
							} else {
								orderList.add(oid);
								bj = 2;
							}
						} else if (myKey.equals("from_position")) {
							String temp = json.optString(myKey);
							// Drops everything up to and including the first "市". Example: "A市B路"
							// becomes "B路"; when the character is absent, indexOf gives -1 and
							// substring(0) keeps the whole string.
							int i = temp.indexOf("市");
							String end = temp.substring(i + 1, temp.length());
							bean.setFrom_position(end);
						} else if (myKey.equals("to_position")) {
							bean.setTo_position(json.optString(myKey));
						} else if (myKey.equals("op")) {
							// call_car sets only jj, leaving ii at 0, so it can never reach the ii
							// branches below.
							if (json.optString(myKey).equals("call_car")) {
								// 抢单
								jj = 1;
								System.out.println("jj=========" + jj);
							}
							if (json.optString(myKey).equals("order_cancel")) {
								// 取消订单
								ii = 1;
							} else if (json.optString(myKey).equals("oncar")) {
								// 上车
								ii = 2;
							} else if (json.optString(myKey).equals("order_void")) {
								// 流单
								ii = 4;
							} else if (json.optString(myKey).equals("order_cancel_r")) {
								ii = 3;
							} else if (json.optString(myKey).equals("yuyue_start_tips")) {
								// 预约出发提醒
								ii = 55;
							} else if (json.optString(myKey).equals("yuyue_cancel")) {
								// 预约单撤销
								ii = 66;
							} else if (json.optString(myKey).equals("login_other")) {
								// 同一账号在别处登陆
								ii = 77;
							}
							System.out.println("ii=====" + ii);
						} else if (myKey.equals("pay_type")) {
							// If both op and pay_type are present, whichever key the iterator
							// reaches last decides ii.
							if (json.optString(myKey).equals("cash")) {
								// 现金支付
								ii = 6;
							}
							if (json.optString(myKey).equals("alipay")) {
								// 支付宝支付
								ii = 5;
							}

							if (json.optString(myKey).equals("wxpay")) {
								// 微信支付
								ii = 8;
							}

						}

						// This is a separate if rather than part of the chain above; no earlier
						// branch matches "o_type", so it runs only for this key.
						if (myKey.equals("o_type")) {
							if (json.optString(myKey).equals("1")) {
								// 预约单
								ic = 622;
							}
							if (json.optString(myKey).equals("0")) {
								// 实时单
								ic = 522;
							}
							System.out.println("ic=====" + ic);
						}
					}
				} catch (JSONException e) {
					// After a parse error, the flags keep whatever was set before the failure, and
					// the dispatch below still runs.
					Log.e(TAG, "Get message extra JSON error!");
				}

				// 预约单
				if (ic == 622 && jj == 1 && bj == 2 && FragmentMainOrder.qiang == 1) {
					// 抢单
					System.out.println("bj=======   " + bj);
					Bundle data = new Bundle();
					data.putSerializable("data", bean);
					// Message 300 carries the bean only when it is a reservation, op is call_car,
					// the oid is new and qiang is 1.
					application.sendHandleMsg(300, FragmentMainOrder.orderHandler, data);
				}
				// This if starts a new chain, separate from the reservation check above; a
				// call_car push has ii 0, so the two never overlap.
				if (ic == 522 && jj == 1 && bj == 2 && FragmentMainOrder.qiang == 1) {
					// 实时单
					Bundle data = new Bundle();
					data.putSerializable("data", bean);
					application.sendHandleMsg(100, MainActivity.mainHandler, data);
				} else if (ii == 1) { // 取消订单
					// Acts only when the app holds a current oid equal to the pushed one. It sets
					// qiang back to 1, shows and speaks a notice, and brings MainActivity forward
					// with the bundle.
					if (StringUtil.isEmpty(application.getOid())) {

					} else {
						if (!StringUtil.isEmpty(oid) && application.getOid().equals(oid)) {
							FragmentMainOrder.qiang = 1;
							App.showToast("乘客取消了订单");
							application.getSpeech().startSpeaking("乘客取消了订单", null);
							Intent tempIntent = new Intent(App.getContext(), MainActivity.class);
							tempIntent.putExtras(bundle);
							tempIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							App.getContext().startActivity(tempIntent);
						}
					}
				} else if (ii == 2) {// 上车
					if (StringUtil.isEmpty(application.getOid())) {

					} else {
						if (!StringUtil.isEmpty(oid) && application.getOid().equals(oid)) {
							App.showToast("乘客已经上车");
							// Message 0 goes to MainGetOrderActivity's handler, but only for the
							// order the app currently holds.
							application.sendHandleMsg(0, MainGetOrderActivity.mainHandler);
						}
					}
				} else if (ii == 3) {
					// bean.getOid() and oid come from the same JSON value, so they match whenever
					// an oid was present. The order is then removed from the adapter, if one
					// exists, and message 222 is sent.
					if (StringUtil.isEmpty(bean.getOid())) {

					} else {
						if (!StringUtil.isEmpty(oid) && bean.getOid().equals(oid)) {
							application.getSpeech().startSpeaking(null, null);
							OrderListAdapter orderAdapter = OrderListAdapter.getOrderListAdapter();
							if (orderAdapter != null) {
								orderAdapter.delete(oid);
							}
							application.sendHandleMsg(222, FragmentMainOrder.orderHandler);
						}
					}

				} else if (ii == 4) {

					if (StringUtil.isEmpty(bean.getOid())) {

					} else {
						if (!StringUtil.isEmpty(oid) && bean.getOid().equals(oid)) {
							application.getSpeech().startSpeaking(null, null);
							OrderListAdapter orderAdapter = OrderListAdapter.getOrderListAdapter();
							if (orderAdapter != null) {
								orderAdapter.delete(oid);
							}
							application.sendHandleMsg(222, FragmentMainOrder.orderHandler);
						}
					}

				} else if (ii == 5 || ii == 6 || ii == 8) {

					TravelSuccessActivity activity = TravelSuccessActivity.getTravelSuccessActivity();
					// Every payment type (5, 6 or 8) makes the current TravelSuccessActivity fetch
					// the fee.
					activity.getFee();

				} else if (ii == 55) {
					// 预约提醒
					Bundle data = new Bundle();
					data.putSerializable("data", bean);
					// Reservation reminders (600) and reservation cancellations (700) both pass
					// the bean to FragmentMainOrder's handler.
					application.sendHandleMsg(600, FragmentMainOrder.orderHandler, data);
				} else if (ii == 66) {
					// 预约单撤单
					Bundle data = new Bundle();
					data.putSerializable("data", bean);
					application.sendHandleMsg(700, FragmentMainOrder.orderHandler, data);
				} else if (ii == 77) {
					// A login_other push calls application.initData().
					application.initData();
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		// The caller in onReceive does not use this string.
		return sb.toString();
	}
}
