/*
 * Sets up the app's third-party SDKs when the process starts and exposes the Application through a
 * static field. It also relays order events to listeners. Each event (take order, delete, cancel,
 * payment, reservation) has a setter that keeps a single listener and replaces any earlier one.
 * Its trigger method does nothing while no listener is set, so a screen must register before the
 * event fires in order to receive it. The current trip's start, end, contact and order id live
 * here as shared mutable fields that stay set until overwritten. Helpers cover toasts, Handler
 * messages, price rounding, forced logout and ListView sizing.
 */
package com.lanlelix.tool;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.lanlelix.activity.LoginActivity;
import com.lanlelix.callback.CancelOrder;
import com.lanlelix.callback.DelImmediately;
import com.lanlelix.callback.Immediately;
import com.lanlelix.callback.OnPaySuccess;
import com.lanlelix.callback.OnYuyueOrderListener;
import com.lanlelix.config.User;
import com.lanlelix.server.NetWorkStateReceiver;

import java.math.BigDecimal;
import java.util.ArrayList;

public class App extends Application {
    public static App context;

    /**
     * 接单的回调
     */
    private Immediately mImmediately;
    /**
     * 删除订单
     */
    public DelImmediately mDelImmediately;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set first, so getContext and showToast work anywhere once
        // onCreate has begun; before that they see null.
        this.context = this;
        // Built once per process from the version name, OS version, language, model and brand,
        // then read back through getUser_agent.
        this.user_agent = "ppkcd/" + SystemUtils.getVersionName(this) + " (" + "Linux;U;android" + SystemUtils.getSystemVersion() + ";" + SystemUtils.getSystemLanguage() + ";" + SystemUtils.getSystemModel() +";"+ SystemUtils.getDeviceBrand() + ")";
        // Created here so the list exists before any activity touches it.
        Data.mArrayList = new ArrayList<>();
        SDKInitializer.initialize(this);
        /*
                       * 这里需要ContextApplication上下文
                       * */
        org.xutils.x.Ext.init(this);

        //Initialize JPush
        JPushInterface.init(this);

        //初始化讯飞语音
        SpeechUtility.createUtility(context, "appid=" + "YOUR_IFLYTEK_APP_ID");

        // The receiver is kept in a field and registered on the Application, which ties it to the
        // process rather than to any one screen.
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static App getContext() {
        return context;
    }

    /**
     * 全局参数
     */
    private String user_agent;

    public String getUser_agent() {
        return user_agent;
    }

    NetWorkStateReceiver netWorkStateReceiver;

    //全局通知
    public void addImmediately(String id) {
        // Same pattern in every trigger below: with no registered listener the event is simply
        // dropped.
        if (mImmediately != null) {
            mImmediately.callBack(id);
        }
    }

    /**
     * Only the last listener set is kept, so the most recently registered screen gets the events.
     */
    public void setOnImmediately(Immediately mImmediately) {
        this.mImmediately = mImmediately;
    }

    /**
     * 删除订单的回调
     */
    public void setOnDelImmediately(DelImmediately mDelImmediately) {
        this.mDelImmediately = mDelImmediately;
    }

    public void delImmediately(String str) {
        if (mDelImmediately != null) {
            mDelImmediately.callBack(str);
        }
    }

    public CancelOrder cancelOrder;

    public void setOnCancelOrder(CancelOrder cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    public void cancelOrder(String str) {
        if (cancelOrder != null) {
            cancelOrder.callBack(str);
        }
    }

    public OnPaySuccess onPaySuccess;

    public void setOnPaySuccess(OnPaySuccess onPaySuccess) {
        this.onPaySuccess = onPaySuccess;
    }

    public void paySuccess(String str) {
        if (onPaySuccess != null) {
            onPaySuccess.callBack(str);
        }
    }

    public OnYuyueOrderListener onYuyueOrderListener;
    public void yuyueOrder(){
        System.out.println("预约订单第二步---");
        if(onYuyueOrderListener!=null){
            onYuyueOrderListener.onYuyueCallBack();
        }
    }
    public void setOnYuyueOrderListener(OnYuyueOrderListener onYuyueOrderListener){
        this.onYuyueOrderListener = onYuyueOrderListener;
    }

    /**
     * The error signal and the start signal below go to the same listener as yuyueOrder, so one
     * object handles all three reservation events.
     */
    public void delYuyue(){
        if(onYuyueOrderListener!=null){
            onYuyueOrderListener.onError();
        }
    }

    public void onStartYuyueOrder(String id){
        if(onYuyueOrderListener!=null){
            onYuyueOrderListener.onStartOrder(id);
        }

    }

    /**
     * Trip fields are shared across screens through the singleton and have no reset of their own;
     * callers overwrite them per order.
     */
    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    private String start;
    private String end;
    private String mobile;
    private String name;
    private String oid;

    private String startL;
    private String endL;

    public String getStartL() {
        return startL;
    }

    public void setStartL(String startL) {
        this.startL = startL;
    }

    public String getEndL() {
        return endL;
    }

    public void setEndL(String endL) {
        this.endL = endL;
    }

    /**
     * 语音合成
     */
    private SpeechSynthesizer mTts;

    /**
     * Created lazily on first call and reused afterwards; no init listener is passed.
     */
    public SpeechSynthesizer getSpeech() {
        if (mTts == null) {
            mTts = SpeechSynthesizer.createSynthesizer(this, null);
        }
        return mTts;
    }

    /**
     * Uses the static context, so it only works after onCreate has run.
     */
    public static void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 保留两位小数
     */
    public static String keepTwoDecimals(float f) {
        // Going through String.valueOf hands BigDecimal the float's short decimal text, not its
        // exact binary value. For example, 2.675f becomes "2.675" and rounds to "2.68", whereas
        // the raw binary value sits just below and would give 2.67.
        return new BigDecimal(String.valueOf(f)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 给页面的 Handler 发消息，消息码放在 msg.obj
     */
    public void sendHandleMsg(int code, Handler handler) {
        sendHandleMsg(code, handler, null);
    }

    public void sendHandleMsg(int code, Handler handler, Bundle data) {
        // A null handler makes the call a no-op, so a screen that has already released its handler
        // gets no message.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        // The code is boxed into obj as an Integer, not put into what, so receivers must read
        // msg.obj.
        msg.obj = code;
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /**
     * 账号在别处登录：清除登录信息，回到登录页
     */
    public void initData() {
        // Saved user data is cleared before the login screen opens, so that screen starts with no
        // stored session.
        getSharedPreferences("user", MODE_PRIVATE).edit().clear().commit();
        User.logout(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from the Application context. CLEAR_TASK drops
        // the existing back stack so Back cannot return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public String getVerName() {
        return SystemUtils.getVersionName(this);
    }

    /**
     * 按所有行的高度设置 ListView 的高度，使它在 ScrollView 中完整显示
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Measuring with unspecified specs makes each row report its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With 3 rows of 50px and a 2px divider: 150 + 2×2 = 154. The max keeps an empty list at 0
        // instead of adding a negative divider count.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
