/*
 * Shows one order's details to the driver and offers two actions on it. onCreate reads the order
 * id from the "oid" extra, and initData loads the detail, fills the views and keeps passenger and
 * route strings in the tx_ fields. Depending on the order status, initData reveals ddxq_qi, which
 * calls setOut to start the trip, or ddxq_tx, which calls gathering to request payment. A
 * successful start copies the tx_ fields into the shared App object. After two seconds it opens
 * UnderwayActivity and closes this screen and any PersonageActivity still referenced.
 */
package com.lanlelix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlelix.R;
import com.lanlelix.bean.OrderDetailBean;
import com.lanlelix.https.xHttpsBindSSL;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;
import com.lanlelix.tool.MyActivity;
import com.lanlelix.tool.Url;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderActivity extends MyActivity implements View.OnClickListener {

    /**
     * Application object fetched once when the activity is constructed; setOut writes the trip's
     * addresses, passenger contact and order number into it.
     */
    App app=App.getContext();
    private TextView ddxq_name, ddxq_phone, ddxq_state, ddxq_gongli,
            ddxq_gonglif, ddxq_time, ddxq_timef, ddxq_money,
            ddxq_xf, ddxq_other, ddxq_start, ddxq_end,ddxq_tx,ddxq_over_gongli,ddxq_over_gonglif,tv_pay_type;
    private ImageView ddxq_img, ddxq_qi, ddxq_wx, ddxq_zfb, ddxq_xj;
    private Intent intent;
    /**
     * Order id from the launching intent; initData, gathering and setOut all send it with their
     * requests.
     */
    private String oid;
    /**
     * Filled from the detail response before the status switch runs, so they are already set by
     * the time ddxq_qi can become visible and setOut can be triggered.
     */
    String tx_name,tx_phone,tx_oid,tx_from,tx_to,tx_start,tx_end,tx_time;
    private LinearLayout ll_pay_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Read before initData, because the detail request needs it.
        oid = getIntent().getStringExtra("oid");
        initView();
        initData();
    }

    private void initView() {
        ddxq_img = (ImageView) findViewById(R.id.ddxq_img);
        ddxq_name = (TextView) findViewById(R.id.ddxq_name);
        ddxq_phone = (TextView) findViewById(R.id.ddxq_phone);
        ddxq_state = (TextView) findViewById(R.id.ddxq_state);
        ddxq_qi = (ImageView) findViewById(R.id.ddxq_qi);
        ddxq_gongli = (TextView) findViewById(R.id.ddxq_gongli);
        ddxq_other = (TextView) findViewById(R.id.ddxq_other);
        ddxq_gonglif = (TextView) findViewById(R.id.ddxq_gonglif);
        ddxq_time = (TextView) findViewById(R.id.ddxq_time);
        ddxq_timef = (TextView) findViewById(R.id.ddxq_timef);
        tv_pay_type= (TextView) findViewById(R.id.tv_pay_type);
        ddxq_xf= (TextView) findViewById(R.id.ddxq_xf);
        ll_pay_type= (LinearLayout) findViewById(R.id.ll_pay_type);
        ddxq_money = (TextView) findViewById(R.id.ddxq_money);
        ddxq_start = (TextView) findViewById(R.id.ddxq_start);
        ddxq_end = (TextView) findViewById(R.id.ddxq_end);
        ddxq_zfb = (ImageView) findViewById(R.id.ddxq_zfb);
        ddxq_wx = (ImageView) findViewById(R.id.ddxq_wx);
        ddxq_xj = (ImageView) findViewById(R.id.ddxq_xj);
        ddxq_tx = (TextView) findViewById(R.id.ddxq_tx);

        // Both action views start hidden, and only the detail response can reveal them, so neither
        // action can run before the order status is known.
        ddxq_qi.setVisibility(View.INVISIBLE);
        ddxq_tx.setVisibility(View.INVISIBLE);
        ddxq_qi.setOnClickListener(this);
        ddxq_tx.setOnClickListener(this);

        ddxq_over_gongli= (TextView) findViewById(R.id.ddxq_over_gongli);
        ddxq_over_gonglif= (TextView) findViewById(R.id.ddxq_over_gonglif);

    }

    private void initData() {
        // The loading dialog is dismissed first in both callbacks, so a later parse failure still
        // clears it.
        showCustomDialog("正在加载");
        HttpRequest.getInstence().orderDetail(OrderActivity.this, oid,
                new ServerCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissCustomDialog();
                        syso("订单详情----" + result);
                        try {
                            // The order sits under data.result. Gson maps it onto OrderDetailBean,
                            // read here through getUser_info (picture, nickname, mobile) and
                            // getOrder (status, fees, distances, addresses, pay type).
                            JSONObject res = new JSONObject(result)
                                    .getJSONObject("data").getJSONObject("result");
                            OrderDetailBean bean = new Gson().fromJson(res
                                    .toString(), OrderDetailBean.class);

                            // Passenger picture at 400 × 400, with the default avatar shown while
                            // loading and on error.
                            Picasso.with(OrderActivity.this)
                                    .load(bean.getUser_info().getHead_pic())
                                    .resize(400, 400)
                                    .placeholder(R.mipmap.gz_touxiang)
                                    .error(R.mipmap.gz_touxiang)
                                    .into(ddxq_img);

                            tx_oid=bean.getOrder().getOrder_sn();
                            tx_from=bean.getOrder().getFrom_location();
                            tx_to=bean.getOrder().getTo_location();
                            tx_start=bean.getOrder().getFrom_address();
                            tx_end=bean.getOrder().getTo_address();

                            tx_phone=bean.getUser_info().getMobile();
                            tx_name=bean.getUser_info().getNickname();

                            // Statuses not listed leave the state text unchanged. Only "5" reveals
                            // the payment request button, and "1" the start button of a reservation
                            // (a live order's start_time is "0").
                            switch (bean.getOrder().getOrder_status()){
                                case "1" :
                                    //已抢单
                                    ddxq_state.setText("已抢单");
                                    // For example, start_time "0" gives type "0" and ddxq_qi stays
                                    // hidden, while any other start_time gives "1" and, with
                                    // "已抢单", shows ddxq_qi. This call also hides ddxq_tx.
                                    orderType(bean.getOrder().getStart_time().equals("0") ? "0" : "1", "已抢单");
                                    break;
                                case "2" :
                                    //到达指定地点
                                    ddxq_state.setText("到达指定地点");
                                    break;
                                case "3" :
                                    //接到乘客
                                    ddxq_state.setText("接到乘客");
                                    break;
                                case "4" :
                                    //到达目的地
                                    ddxq_state.setText("到达目的地");
                                    break;
                                case "5" :
                                    //发起收款
                                    ddxq_state.setText("发起收款");
                                    ddxq_tx.setVisibility(View.VISIBLE);
                                    break;
                                case "6" :
                                    //已完成
                                    ddxq_state.setText("已完成");
                                    break;
                                case "-1" :
                                    //乘客取消
                                    ddxq_state.setText("订单已被乘客取消");
                                    // Passenger and driver cancellations also hide the pay-type
                                    // label and row, so no payment method is shown.
                                    ddxq_tx.setVisibility(View.INVISIBLE);
                                    tv_pay_type.setVisibility(View.INVISIBLE);
                                    ll_pay_type.setVisibility(View.INVISIBLE);
                                    break;
                                case "-2" :
                                    //司机取消
                                    ddxq_state.setText("订单已被司机取消");
                                    ddxq_tx.setVisibility(View.INVISIBLE);
                                    tv_pay_type.setVisibility(View.INVISIBLE);
                                    ll_pay_type.setVisibility(View.INVISIBLE);

                                    break;
                                case "-3" :
                                    //订单超时
                                    ddxq_state.setText("订单超时");
                                    // A timed-out order hides only the payment request button and
                                    // keeps the pay-type row.
                                    ddxq_tx.setVisibility(View.INVISIBLE);
                                    break;
                            }
                            ddxq_name.setText(bean.getUser_info().getNickname());
                            ddxq_phone.setText(bean.getUser_info().getMobile());
                            // Amounts, distances and minutes are shown exactly as the server sends
                            // them, with only a prefix or unit added.
                            ddxq_money.setText("共计车费" + bean.getOrder().getFee_amount()
                                    + "元");
                            ddxq_gongli.setText("行程" + bean.getOrder().getDistance()
                                    + "公里");
                            ddxq_gonglif.setText(bean.getOrder().getKm_fee()  + "元");

                            ddxq_over_gongli.setText("超出" + bean.getOrder().getOver_km()
                                    + "公里");
                            ddxq_over_gonglif.setText(bean.getOrder().getOver_fee()  + "元");


                            ddxq_time.setText("用时" + bean.getOrder().getMinute()
                                    + "分钟");
                            ddxq_timef.setText(bean.getOrder().getTime_fee()  + "元");
                            ddxq_xf.setText(bean.getOrder().getTip()  + "元");
                            ddxq_other.setText(bean.getOrder().getOther_fee()  + "元");
                            String from_address = bean.getOrder().getFrom_address();
                            // An address may pack several parts joined by "|||". Each separator
                            // becomes a line break, so "A|||B" shows on two lines.
                            if(from_address.contains("|||")){
                                String start = from_address.replace("|||", "\n");
                                ddxq_start.setText(start);
                            }else{
                                ddxq_start.setText(from_address);
                            }
                            String to_address = bean.getOrder().getTo_address();
                            if(to_address.contains("|||")){
                                String end = to_address.replace("|||", "\n");
                                ddxq_end.setText(end);
                            }else{
                                ddxq_end.setText(to_address);
                            }

                            // Marks the order's payment method among the three icons.
                            payType(bean.getOrder().getPay_type());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissCustomDialog();
                    }
                });

    }

    /**
     * The only combination that shows ddxq_qi is o_type "1" with status "已抢单". ddxq_tx is shown
     * only for "待付款", so the call in initData, which passes "已抢单", hides it.
     */
    private void orderType(String o_type, String status) {
        if (o_type.equals("1")) {
            if (status.equals("已抢单")) {
                ddxq_qi.setVisibility(View.VISIBLE);
            } else {
                ddxq_qi.setVisibility(View.INVISIBLE);
            }
        } else {
            ddxq_qi.setVisibility(View.INVISIBLE);
        }
        if (status.equals("待付款")) {
            ddxq_tx.setVisibility(View.VISIBLE);
        } else {
            ddxq_tx.setVisibility(View.INVISIBLE);
        }
    }

    private void payType(String pay_type) {
        // An empty string shows all three icons unselected. Each listed method swaps one icon for
        // its selected image: "cash" switches the balance icon to yue1, "alipayApp" and
        // "weixinApp" their own. Any other value leaves the icons as the layout set them.
        switch (pay_type) {
            case "": //不确定支付方式
                ddxq_wx.setImageResource(R.mipmap.weixin);
                ddxq_zfb.setImageResource(R.mipmap.zhifubao);
                ddxq_xj.setImageResource(R.mipmap.yue);
                break;
            case "cash": //钱包支付
                ddxq_wx.setImageResource(R.mipmap.weixin);
                ddxq_zfb.setImageResource(R.mipmap.zhifubao);
                ddxq_xj.setImageResource(R.mipmap.yue1);
                break;
            case "alipayApp": //支付宝
                ddxq_wx.setImageResource(R.mipmap.weixin);
                ddxq_zfb.setImageResource(R.mipmap.zhifubaoxuan);
                ddxq_xj.setImageResource(R.mipmap.yue);
                break;
            case "weixinApp": //微信
                ddxq_wx.setImageResource(R.mipmap.weixinxuan);
                ddxq_zfb.setImageResource(R.mipmap.zhifubao);
                ddxq_xj.setImageResource(R.mipmap.yue);
                break;
        }
    }

    private void gathering() {
        showloading();
        // Asks the server to collect payment for oid, sending an amount of 0.0.
        HttpRequest.getInstence().collection(OrderActivity.this, oid, 0.0,
                new ServerCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        dismissloading();
                        syso("请求收款---" + result);
                        try {
                            // Code 0 shows a two-second notice. Any other code, and an unreadable
                            // body, lead to the same retry dialog, whose button runs gathering
                            // again from the start, loading indicator included.
                            if (new JSONObject(result).getInt("code") == 0) {
                                showTimeDialog("请求收款成功,等待乘客付款", 2000);
                            } else {
                                showMsgDialog("请求收款失败", "重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        gathering();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMsgDialog("请求收款失败", "重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    gathering();
                                }
                            });
                        }
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissloading();
                        // A network failure offers the same retry loop under a connection-failure
                        // message.
                        showMsgDialog("连接失败", "重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gathering();
                            }
                        });

                    }
                });

    }

    private void setOut() {
        showloading();
        // The trip start is sent as a direct xUtils POST through xHttpsBindSSL.bindSSL rather than
        // through HttpRequest. The body carries the session key and the order id.
        RequestParams params = new RequestParams(Url.start_order);
        params.addBodyParameter("key", Data.kye);
        params.addBodyParameter("oid", oid);
        x.http().post(xHttpsBindSSL.bindSSL(OrderActivity.this, params),
                new CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network error only clears the loading indicator and shows no message;
                        // onCancelled and onFinished do nothing.
                        dismissloading();
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissloading();
                        syso("启程----" + result);
                        try {
                            if (new JSONObject(result).getInt("code") == 0) {

                                showTimeDialog("起程成功", 2000);

                                // The values initData stored in the tx_ fields are copied into App
                                // before this screen finishes.
                                app.setStart(tx_start);
                                app.setEnd(tx_end);
                                app.setMobile(tx_phone);
                                app.setName(tx_name);
                                app.setStartL(tx_from);
                                app.setEndL(tx_to);

                                app.setOid(tx_oid);

                                // The 2000 ms delay matches the duration of the success notice
                                // above. Afterwards UnderwayActivity is started from context, this
                                // screen closes, and PersonageActivity is closed as well when its
                                // static instance is non-null.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, UnderwayActivity.class);
                                        context.startActivity(intent);
                                        finish();
                                        if (PersonageActivity.mPersonageActivity != null) {
                                            PersonageActivity.mPersonageActivity.finish();
                                        }
                                    }
                                },2000);

                            } else {
                                // Any non-zero code shows only a two-second failure notice and the
                                // order stays on this screen.
                                showTimeDialog("抢单失败", 2000);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only ddxq_qi and ddxq_tx have this listener set, in initView.
        switch (v.getId()) {
            case R.id.ddxq_qi:
                setOut();
                break;
            case R.id.ddxq_tx:
                gathering();
                break;
        }
    }

    public void back(View v) {
        this.finish();
    }

    public void call_phone(View v) {
        // ACTION_DIAL opens the dialer with the number currently shown in ddxq_phone filled in,
        // without placing the call. Before the detail loads, that text is whatever the layout
        // holds.
        intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"
                + ddxq_phone.getText().toString()));
        startActivity(intent);
    }

}
