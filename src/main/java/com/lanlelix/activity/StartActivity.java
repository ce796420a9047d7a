/*
 * Main screen that keeps location running, shows the current place and reacts to order events that
 * App delivers through callbacks registered here. Immediate orders arrive as encrypted JSON, are
 * decrypted and handed to the list adapter as a one-item list, while delete and cancel events
 * remove adapter items by order_sn. Reservation events open one of two dialogs that share the
 * single dialog field, and their buttons route through onClick to qiang, setOut or a dial intent.
 * The rotating end image sends the rest request and finishes the screen on success, and onResume
 * refreshes the earnings and count from Data.
 */
package com.lanlelix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.lanlelix.R;
import com.lanlelix.adapter.StartAdapter;
import com.lanlelix.bdtrace.YTrace;
import com.lanlelix.bean.OrderBean;
import com.lanlelix.bean.StartBean;
import com.lanlelix.bean.YuYueBean;
import com.lanlelix.callback.CancelOrder;
import com.lanlelix.callback.DelImmediately;
import com.lanlelix.callback.Immediately;
import com.lanlelix.callback.OnYuyueOrderListener;
import com.lanlelix.https.xHttpsBindSSL;
import com.lanlelix.maptool.BDMapLBS;
import com.lanlelix.maptool.OnBDLocationListener;
import com.lanlelix.maptool.YAMapLBS;
import com.lanlelix.maptool.YDistanceOfTwoPoints;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.service.MobileLocationService;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.AESCrypt;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;
import com.lanlelix.tool.TimeUtils;
import com.lanlelix.tool.Url;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Only the View.OnClickListener side does work: it serves the buttons of both reservation dialogs,
 * while the AnimationListener callbacks are empty.
 */
public class StartActivity extends MyActivity implements Animation.AnimationListener, View.OnClickListener {

    /**
     * Endless rotation attached to start_end in initView.
     */
    private Animation an;
    private TextView start_money, start_sum;
    private TextView start_address;

    private Intent intent;
    private TextView yy_start_time, yy_from, yy_to, yy_name, yy_xiaofei, yy_phone;
    private Dialog dialog;
    private YAMapLBS yaMapLBS;

    /**
     * The tx_ fields hold the order from the latest departure reminder; onClick and setOut read
     * them after the dialog is shown, so they must be filled first by showYuyueTixingDialgo.
     */
    String tx_end;
    String tx_from;
    String tx_name;
    String tx_oid;
    String tx_phone;
    String tx_start;
    String tx_time;
    String tx_to;

    private ListView start_list;
    private StartAdapter mAdapter;
    private ArrayList<StartBean> mArrayList;
    private BDMapLBS bdMapLBS;
    private ImageView start_end;
    /**
     * Moves location updates onto the thread that created the handler, so start_address is written
     * from there. It ignores msg.what and casts msg.obj to BDLocation without a null check, which
     * holds because the location listener only sends a message for a non-null location.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final BDLocation location = (BDLocation) msg.obj;
            start_address.setText(location.getLocationDescribe());
        }
    };
    private YTrace yTrace;
    /**
     * Static handle to the most recently created instance so finishMySelf can close it from other
     * classes; it stays null until an instance reaches onCreate.
     */
    public static Activity activity;
    /**
     * Fetched once when the class loads and shared by all instances; onCreate and orderListener
     * register their callbacks on this object.
     */
    static App app = App.getContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window dismiss the keyguard, turn the screen on and keep it on while
        // this activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_start);
        // The adapter must exist before the callbacks below are registered, because the cancel and
        // order callbacks call mAdapter directly.
        mAdapter = new StartAdapter(this);

        initView();
        activity = this;

        app.setOnCancelOrder(new CancelOrder() {

            @Override
            public void callBack(String str) {
                try {
                    // The payload must contain order_sn; if it is missing, getString throws, the
                    // exception is only printed and no item is removed.
                    JSONObject jsonObject = new JSONObject(str);
                    String order_sn = jsonObject.getString("order_sn");
                    mAdapter.delItem(order_sn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        yTrace = new YTrace(context);
        bdMapLBS = new BDMapLBS(context);
        bdMapLBS.setOnBDLocationListener(new OnBDLocationListener() {
            @Override
            public void bdLocationCallback(BDLocation location) {
                if (location != null) {
                    // Stored as "lat,lng" text, the form later passed to
                    // YDistanceOfTwoPoints.OfTwo and sent as the position parameter in vieYuyue.
                    Data.myLatLng = location.getLatitude() + "," + location.getLongitude();
                    syso("我的坐标----" + Data.myLatLng);
                    Data.poiName = location.getLocationDescribe();
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = location;
                    // Sent through the handler so the address text is set on the handler's thread,
                    // not on whichever thread delivers the location.
                    handler.sendMessage(msg);
                }
            }
        });
        // Location and trace both start here; onPause stops and onResume restarts only the
        // location, so the trace is not stopped in onPause.
        bdMapLBS.startLocation();
        yTrace.startTrace();
        orderListener();
        //启动服务
        Intent intent = new Intent(this, MobileLocationService.class);
        // The service is started on every onCreate of this activity.
        startService(intent);
    }

    public static void finishMySelf() {
        // Throws NullPointerException if no instance has run onCreate yet, because activity is
        // still null.
        activity.finish();

    }

    /**
     * Registers the immediate-order, immediate-delete and reservation callbacks on App; they touch
     * this instance's adapter, list and dialog fields.
     */
    private void orderListener() {
        app.setOnImmediately(new Immediately() {
            @Override
            public void callBack(String str) {
                System.out.println("实时订单----" + str);
                try {
                    JSONObject obj = new JSONObject(str);
                    AESCrypt aesCrypt = new AESCrypt();
                    // The "data" field is decrypted with AESCrypt and the plain text parsed by
                    // Gson into OrderBean; a failure at either step is caught by the generic catch
                    // before mArrayList is replaced, so the adapter keeps its previous contents.
                    String json = aesCrypt.decrypt(obj.getString("data"));
                    System.out.print("JSON字符串--------" + json);
                    OrderBean orderBean = new Gson().fromJson(json, OrderBean.class);
                    // A fresh list is built for each event, so update always receives exactly one
                    // item, the order just received.
                    mArrayList = new ArrayList<StartBean>();
                    StartBean startBean = new StartBean();
                    // Name and mobile are fixed text; only addresses, locations, tip and order
                    // number come from OrderBean.
                    startBean.setName("司机师傅");
                    startBean.setStart(orderBean.getFrom_address());
                    startBean.setEnd(orderBean.getTo_address());
                    startBean.setStartLatLng(orderBean.getFrom_location());
                    startBean.setEndLatLng(orderBean.getTo_location());
                    startBean.setXiaofei(orderBean.getTip());
                    startBean.setMobile("无联系方式");
                    startBean.setOid(orderBean.getOrder_sn());
                    mArrayList.add(startBean);
                    mAdapter.update(mArrayList);
                    start_list.setAdapter(mAdapter);
                    // The distance is computed from the last stored own position to the pickup
                    // location text taken from the order.
                    sayMessage("实时订单！，距离您," + YDistanceOfTwoPoints.OfTwo(Data.myLatLng, startBean.getStartLatLng()) + "公里，乘客在"
                            + startBean.getStart() + ",,要去往" + startBean.getEnd());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        app.setOnDelImmediately(new DelImmediately() {

            @Override
            public void callBack(String str) {
                try {
                    // The empty message is passed before the JSON is parsed, so it goes out even
                    // when the payload is malformed.
                    sayMessage("");
                    JSONObject obj = new JSONObject(str);
                    mAdapter.delItem(obj.getString("order_sn"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // onYuyueCallBack builds the grab dialog from the static YuYueBean fields, onError
        // dismisses whatever the shared dialog field holds, and onStartOrder builds the departure
        // reminder from its JSON argument.
        app.setOnYuyueOrderListener(new OnYuyueOrderListener() {

            @Override
            public void onYuyueCallBack() {
                showYuyueDialog();
            }

            @Override
            public void onError() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onStartOrder(String str) {
                showYuyueTixingDialgo(str);
            }
        });
    }

    /**
     * Replaces any open dialog with the departure reminder. If any key is missing, getString
     * throws before the new dialog is created, leaving the earlier dialog dismissed and nothing
     * shown.
     */
    private void showYuyueTixingDialgo(String str) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            JSONObject obj = new JSONObject(str);
            tx_oid = obj.getString("oid");
            tx_from = obj.getString("from");
            tx_to = obj.getString("to");
            tx_start = obj.getString("from_position");
            tx_end = obj.getString("to_position");
            tx_time = obj.getString("start_time");
            tx_phone = obj.getString("mobile");
            tx_name = obj.getString("username");
            // Reuses the shared dialog field, so a later showYuyueDialog or onError closes this
            // reminder too.
            dialog = new Dialog(this, R.style.MessageDialog);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_yuyuetixing, null);
            ((TextView) v.findViewById(R.id.yytx_time)).setText(TimeUtils.toDate(tx_time, "MM-dd HH:mm"));
            ((TextView) v.findViewById(R.id.yytx_from)).setText(tx_start);
            ((TextView) v.findViewById(R.id.yytx_to)).setText(tx_end);
            ((TextView) v.findViewById(R.id.yytx_name)).setText(tx_name);
            ((TextView) v.findViewById(R.id.yytx_phone)).setText(tx_phone);
            // All three buttons go to this activity's onClick, which tells them apart by view id.
            v.findViewById(R.id.yytx_phone).setOnClickListener(this);
            v.findViewById(R.id.yytx_shaohou).setOnClickListener(this);
            v.findViewById(R.id.yytx_qicheng).setOnClickListener(this);
            dialog.setContentView(v);
            dialog.show();
            // Not cancelable, so it closes only through its buttons or through code that dismisses
            // the shared dialog field.
            dialog.setCancelable(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void monishuju() {
    }

    private void initView() {
        start_list = (ListView) findViewById(R.id.start_list);
        start_sum = (TextView) findViewById(R.id.start_sum);
        start_money = (TextView) findViewById(R.id.start_money);
        start_address = (TextView) findViewById(R.id.start_address);
        start_end = (ImageView) findViewById(R.id.start_end);
        // The end image sends the rest request behind a progress dialog; the progress dialog is
        // closed on both success and error.
        start_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog("司机休息");
                HttpRequest.getInstence().rest(StartActivity.this, new ServerCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissCustomDialog();
                        syso("休息----" + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Codes 0 and -100/-101 both finish the screen, with different
                            // messages; any other code shows the server's msg for 1000 ms and
                            // keeps the screen open.
                            if (obj.getInt("code") == 0) {
                                sayMessage("设置空车模式");
                                finish();
                            } else if (obj.getInt("code") == -100 || obj.getInt("code") == -101) {
                                showToast("登录过期");
                                finish();
                            } else {
                                String msg = obj.getString("msg");
                                sayMessage(msg);
                                showTimeDialog(msg, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissCustomDialog();
                    }
                });
                overridePendingTransition(0, 0);
            }
        });
        // One full turn about the view's centre every 2000 ms at constant speed.
        an = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        an.setInterpolator(new LinearInterpolator());
        an.setRepeatCount(Animation.INFINITE);// 设置重复执行的次数，-1 表示无限执行
        // Keeps the view at the last rotation angle when the animation stops.
        an.setFillAfter(true);
        an.setDuration(2000);
        an.setAnimationListener(this);
        // The animation is attached to the view rather than started with startAnimation.
        start_end.setAnimation(an);
    }

    /**
     * Builds the reservation grab dialog and keeps its TextViews in fields for initYuyue, which
     * must run after they are found because it fills them and also shows the dialog.
     */
    private void showYuyueDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.MessageDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_yuyue, null);
        v.findViewById(R.id.yy_ffo).setOnClickListener(this);
        v.findViewById(R.id.yy_qiang).setOnClickListener(this);

        yy_start_time = (TextView) v.findViewById(R.id.yy_start_time);
        yy_from = (TextView) v.findViewById(R.id.yy_from);
        yy_to = (TextView) v.findViewById(R.id.yy_to);
        yy_name = (TextView) v.findViewById(R.id.yy_name);
        yy_phone = (TextView) v.findViewById(R.id.yy_phone);
        yy_xiaofei = (TextView) v.findViewById(R.id.yy_xiaofei);
        dialog.setContentView(v);
        initYuyue();
    }

    /**
     * Departs on the reminded order with tx_oid. On code 0 it closes the reminder and copies the
     * trip into App before opening UnderwayActivity. The 2000 ms delay matches how long the
     * success dialog is shown.
     */
    private void setOut() {
        showloading();
        RequestParams params = new RequestParams(Url.start_order);
        params.addBodyParameter("key", Data.kye);
        params.addBodyParameter("oid", tx_oid);
        x.http().post(xHttpsBindSSL.bindSSL(this, params), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissloading();
                syso("启程----" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 0) {
                        // At this point dialog is the reminder from showYuyueTixingDialgo, unless
                        // another reservation event has replaced it in the meantime.
                        dialog.dismiss();
                        showTimeDialog("起程成功", 2000);
                        // Start and end get the position text, while startL and endL get the from
                        // and to values, matching what qiang stores for a grabbed reservation.
                        app.setStart(tx_start);
                        app.setEnd(tx_end);
                        app.setMobile(tx_phone);
                        app.setName(tx_name);
                        app.setStartL(tx_from);
                        app.setEndL(tx_to);
                        app.setOid(tx_oid);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, UnderwayActivity.class);
                                context.startActivity(intent);
                            }
                        }, 2000);
                    } else {
                        // On failure the reminder stays open, so the departure button can be
                        // pressed again.
                        showTimeDialog("起程失败", 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissloading();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads the static YuYueBean fields, so they must already be set when onYuyueCallBack fires.
     */
    private void initYuyue() {
        yy_start_time.setText(TimeUtils.toDate(YuYueBean.start_time, "MM-dd HH:mm"));
        // "|||" separators in the positions become line breaks for display, while the spoken
        // message below uses the raw text.
        yy_from.setText(YuYueBean.from_position.replace("|||", "\n"));
        yy_to.setText(YuYueBean.to_position.replace("|||", "\n"));
        yy_name.setText(YuYueBean.user_name);
        yy_phone.setText(YuYueBean.mobile);

        // A tip of "0" makes the tip view INVISIBLE, so it keeps its space; for example, a tip of
        // "5" shows the label, 5 and the unit on two lines. A null tip throws NullPointerException
        // here.
        if (YuYueBean.tip.equals("0")) {
            yy_xiaofei.setVisibility(View.INVISIBLE);
        } else {
            yy_xiaofei.setVisibility(View.VISIBLE);
            yy_xiaofei.setText("小费\n" + YuYueBean.tip + "元");

        }
        // The dialog is shown only here, after the fields are filled, not in showYuyueDialog.
        dialog.show();
        dialog.setCancelable(false);
        sayMessage("预约订单，开始时间" + TimeUtils.toDate(YuYueBean.start_time, "MM月dd日 HH点mm") + ",在" + YuYueBean.from_position + "出发，要去往" + YuYueBean.to_position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yy_ffo:
                dialog.dismiss();
                break;
            case R.id.yy_qiang:
                // The oid is read from YuYueBean at click time, so a newer reservation event that
                // overwrote it changes which order is requested.
                qiang(YuYueBean.oid);
                break;
            case R.id.yytx_phone:
                intent = new Intent(Intent.ACTION_DIAL);
                // Dials the number from the latest reminder; ACTION_DIAL opens the dialer without
                // placing the call.
                Uri data = Uri.parse("tel:" + tx_phone);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.yytx_shaohou:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.yytx_qicheng:
                setOut();
                break;
        }
    }

    /**
     * Requests order oid through getOrder with no loading indicator. On code 0 it copies the
     * reservation into App and closes the dialog; on any other code the message dialog's button
     * calls qiang again with the same oid, and each failed retry opens another message dialog. A
     * network error shows a 5000 ms notice and offers no retry.
     */
    private void qiang(final String oid) {

        HttpRequest.getInstence().getOrder(context, oid, new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("抢单---" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 0) {
                        app.setStart(YuYueBean.from_position);
                        app.setEnd(YuYueBean.to_position);
                        app.setMobile(YuYueBean.mobile);
                        app.setName(YuYueBean.user_name);
                        // From and to go into startL and endL, matching setOut.
                        app.setStartL(YuYueBean.from);
                        app.setEndL(YuYueBean.to);
                        app.setOid(YuYueBean.oid);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showMsgDialog("抢单成功，订单开始时间\n" + TimeUtils.toDate(YuYueBean.start_time) + "\n请合理安排时间如时赴约！", null);
                    } else {
                        showMsgDialog("抢单失败，尝试重试或联系管理员", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                qiang(oid);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showTimeDialog("连接异常，请检查网络或稍后再试！", 5000);
            }
        });
    }

    /**
     * Posts op=1 with Data.kye, the reservation oid and the current position directly through
     * xUtils; unlike qiang it does not store the trip in App. Failure offers a retry that calls
     * this method again.
     */
    private void vieYuyue() {
        showloading();
        RequestParams params = new RequestParams(Url.http);
        params.addBodyParameter("op", "1");
        params.addBodyParameter("key", Data.kye);
        params.addBodyParameter("oid", YuYueBean.oid);
        params.addBodyParameter("position", Data.myLatLng);
        x.http().post(xHttpsBindSSL.bindSSL(this, params), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissloading();
                System.out.println("抢预约订单---" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showMsgDialog("抢单成功，订单开始时间\n" + TimeUtils.toDate(YuYueBean.start_time) + "\n请合理安排时间如时赴约！", null);
                    } else {
                        showMsgDialog("抢单失败，尝试重试或联系管理员", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                vieYuyue();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissloading();
                showTimeDialog("连接异常，请检查网络或稍后再试！", 5000);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of passing the key on, so the default handling does
        // not finish this activity; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops while the screen is not in front and restarts in onResume.
        bdMapLBS.stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push delivery is resumed if it was stopped, so order events can arrive again while this
        // screen is showing.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }
        bdMapLBS.startLocation();
        // Data.money and Data.num are read on every resume, so values changed while another screen
        // was open show up on return.
        start_money.setText("共收益" + Data.money + "元");
        start_sum.setText("已抢" + Data.num + "单");
    }

    /**
     * The View parameter lets this serve as a layout onClick handler; it opens PersonageActivity.
     */
    public void home_center(View v) {
        startActivity(new Intent(this, PersonageActivity.class));
    }

    public void home_more(View v) {
        startActivity(new Intent(this, MoreActivity.class));
    }

}
