/*
 * Robolectric tests that drive PersonageActivity and OrderActivity against the fake server held by
 * AppRun. Each test logs a driver in with its own phone number and builds that driver's orders
 * with orderAt. orderAt uses AppRun.server and the app's own HttpRequest calls. The test then
 * builds the activity and polls AppRun.waitFor until the asynchronous load shows in its views.
 * Screens the activities open are read back through AppRun.nextStarted, and the shared order
 * fields a click or setting out writes are read from App.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.tool.App;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The personal centre (PersonageActivity) and the order detail (OrderActivity). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Every order placed here belongs to this passenger, so the dial intents in the detail tests
     * must carry this number after "tel:".
     */
    private static final String PASSENGER = "13900000008";
    private App app;

    @Before
    public void setUp() {
        // AppRun.start runs before App.getContext is read, so app is only taken once it has run.
        AppRun.start();
        app = App.getContext();
    }

    /** A new live order of the logged-in driver, brought to the state through the app's requests. */
    private String orderAt(int state) {
        // The order is placed by the passenger, then getOrder runs for every state, so even a
        // cancelled order first belongs to the logged-in driver.
        String sn = AppRun.server.placeOrder(PASSENGER, "乘客乙", "39.900,116.400", "起点|||南门",
                "39.950,116.450", "终点", "1");
        AppRun.request((c, cb) -> HttpRequest.getInstence().getOrder(c, sn, cb));
        // Negative states end the order: -1 cancels it on the server as the passenger, -2 cancels
        // it through the app as the driver with a reason.
        if (state == -1) {
            AppRun.server.cancelByPassenger(sn);
        } else if (state == -2) {
            AppRun.request((c, cb) -> HttpRequest.getInstence().cancelOrder(c, sn, "车辆故障", cb));
        }
        // The checks use >=, so the steps add up: state 5 runs arrive, onCar, finish and
        // collection, and state 1 runs none of them.
        if (state >= 2) AppRun.request((c, cb) -> HttpRequest.getInstence().arrive(c, sn, cb));
        if (state >= 3) AppRun.request((c, cb) -> HttpRequest.getInstence().onCar(c, sn, cb));
        if (state >= 4) AppRun.request((c, cb) -> HttpRequest.getInstence().finish(c, sn, cb));
        if (state >= 5) AppRun.request((c, cb) -> HttpRequest.getInstence().collection(c, sn, 0, cb));
        // Payment happens only on the server side, as the passenger would pay, and only for state
        // 6.
        if (state == 6) AppRun.server.pay(sn, "alipayApp");
        return sn;
    }

    /** The personal centre as HomeActivity opens it, once its first page of orders has come. */
    private PersonageActivity personage(int rows) {
        // setup() takes the activity through create, start and resume, so its first page request
        // has been sent when this returns.
        PersonageActivity me = Robolectric.buildActivity(PersonageActivity.class,
                new Intent(app, PersonageActivity.class)).setup().get();
        ListView list = me.findViewById(R.id.grzx_list);
        // rows must match exactly, so a caller with more orders than one page passes the page
        // size, which is 10 in the scrolling test.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return me;
    }

    /** The order detail as DingDanAdapter opens it, once the detail has come. */
    private OrderActivity detail(String sn) {
        Intent intent = new Intent(app, OrderActivity.class);
        intent.putExtra("oid", sn);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // The name field stays empty until the detail response is applied, so non-empty text marks
        // the load as done.
        AppRun.waitFor(() -> text(order, R.id.ddxq_name).length() > 0);
        return order;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Gives the resource id the drawable was created from, so tests can compare it with
        // R.mipmap constants.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the personal centre to its bottom, as a finger moving on it does. */
    private static void scrollToBottom(PersonageActivity me) {
        ScrollView scroll = me.findViewById(R.id.grzx_scroll);
        // Scrolls by the full measured height of the content, which clamps to the very bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        // Scrolling alone sends no touch, so a MOVE event whose down time equals its event time is
        // sent, as a finger would send it.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    @Test
    public void personalCentreShowsProfileAndOrdersAndOpensTheirScreens() {
        AppRun.login("13800000801");
        // Set before the order is placed, so that order's time falls in the 23 hour checked below.
        AppRun.clockTo(23);
        // State 6 is paid, so the row shows the paid-but-unrated state text.
        String sn = orderAt(6);
        PersonageActivity me = personage(1);
        // The profile arrives separately from the order page, so the name is waited for on its
        // own.
        AppRun.waitFor(() -> text(me, R.id.grzx_name).equals("司机0801"));
        assertEquals("成交率  100%", text(me, R.id.deal_rate));
        assertEquals(View.VISIBLE, me.findViewById(R.id.grzx_x5).getVisibility());
        ListView list = me.findViewById(R.id.grzx_list);
        // getView with a null convertView builds a fresh row from the adapter instead of reading
        // the ListView's laid-out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已完成未评价", text(row, R.id.dd_state));
        // The "|||" in the stored start "起点|||南门" is shown as a line break.
        assertEquals("起点\n南门", text(row, R.id.dd_start));
        // placed after 23:00, shown on the 24-hour clock
        assertEquals("23", text(row, R.id.dd_time).substring(11, 13));

        row.performClick();
        Intent opened = AppRun.nextStarted(me);
        assertEquals(OrderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(sn, opened.getStringExtra("oid"));
        // goMyData and detail are click handlers taking a View, so null stands in for the clicked
        // view.
        me.goMyData(null);
        assertEquals(MyDataActivity.class.getName(), AppRun.nextStarted(me).getComponent().getClassName());
        me.detail(null);
        opened = AppRun.nextStarted(me);
        assertEquals(CarFeeActivity.class.getName(), opened.getComponent().getClassName());
        // The fee extra must equal whatever text the money view shows, so no amount is hard-coded.
        assertEquals(text(me, R.id.grzx_money), opened.getStringExtra("fee"));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilNoneAndPullingRefreshesFromTheFirst() {
        AppRun.login("13800000802");
        // Eleven orders: one more than the ten rows of the first page.
        for (int i = 0; i < 11; i++) orderAt(1);
        PersonageActivity me = personage(10);
        ListView list = me.findViewById(R.id.grzx_list);
        // Idling the main looper lets the list lay out; index 9 being the last visible position
        // means all ten rows are on screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, list.getLastVisiblePosition());
        scrollToBottom(me);
        // The next page is loaded after a delay, so two seconds of idle time pass before waiting
        // for the eleventh row.
        AppRun.idleFor(2000);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 11);
        scrollToBottom(me);
        AppRun.idleFor(2000);
        // A second scroll finds no further page; the footer text changes and the count stays at
        // 11.
        AppRun.waitFor(() -> text(me, R.id.grzx_jiazai).equals("没有更多了"));
        assertEquals(11, list.getAdapter().getCount());

        // Refresh reloads from the first page and replaces the rows, so the count drops back from
        // 11 to 10.
        me.onRefresh();
        AppRun.idleFor(2000);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void eachRowShowsItsStateAndOpensTheScreenForIt() {
        AppRun.login("13800000803");
        Map<String, Integer> states = new HashMap<>();
        // Maps each order number to the state it was driven to, because the list order of the rows
        // is not assumed.
        for (int state : new int[]{1, 2, 3, 4, 5, 6, -1, -2}) states.put(orderAt(state), state);
        // Indexed by state + 2: -2 gives index 0, -1 gives 1, index 2 (state 0) is never used, and
        // 6 gives index 8.
        String[] texts = {"订单已被司机取消", "订单已被乘客取消", "", "已抢单", "到达指定地点", "接到乘客", "到达目的地",
                "发起收款", "已完成未评价"};
        PersonageActivity me = personage(8);
        ListView list = me.findViewById(R.id.grzx_list);
        for (int i = 0; i < 8; i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.performClick();
            // Clicking a row stores its order number on App, which is how the test learns which
            // state this row holds.
            int state = states.get(app.getOid());
            assertEquals(texts[state + 2], text(row, R.id.dd_state));
            Intent opened = AppRun.nextStarted(me);
            String screen = opened.getComponent().getClassName();
            // States 1 to 3 reopen the trip at that step, 4 and 5 open settlement from "detail",
            // and 6, -1 and -2 open the order detail.
            if (state >= 1 && state <= 3) {
                assertEquals(UnderwayActivity.class.getName(), screen);
                assertEquals(state, opened.getIntExtra("order_state", 0));
            } else if (state == 4 || state == 5) {
                assertEquals(AccountActivity.class.getName(), screen);
                assertEquals("detail", opened.getStringExtra("from"));
                assertEquals(app.getOid(), opened.getStringExtra("oid"));
            } else {
                assertEquals(OrderActivity.class.getName(), screen);
                assertEquals(app.getOid(), opened.getStringExtra("oid"));
            }
        }
    }

    @Test
    public void orderDetailShowsTheFareStateAndPayTypeAndDialsThePassenger() {
        AppRun.login("13800000901");
        String sn = orderAt(6);
        OrderActivity order = detail(sn);
        // The detail's state text for a paid order is shorter than the list row's text for the
        // same state.
        assertEquals("已完成", text(order, R.id.ddxq_state));
        assertEquals("起点\n南门", text(order, R.id.ddxq_start));
        assertEquals("行程7.01公里", text(order, R.id.ddxq_gongli));
        // The expected fare comes from priceDetail's data.result.fee_amount, so the test follows
        // whatever the server computed.
        String fee = AppRun.request((c, cb) -> HttpRequest.getInstence().priceDetail(c, sn, cb))
                .optJSONObject("data").optJSONObject("result").optString("fee_amount");
        assertEquals("共计车费" + fee + "元", text(order, R.id.ddxq_money));
        assertEquals(R.mipmap.zhifubaoxuan, icon(order, R.id.ddxq_zfb));
        assertEquals(R.mipmap.weixin, icon(order, R.id.ddxq_wx));
        // ddxq_tx stays invisible for a paid order; the state-5 test below finds it visible.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.ddxq_tx).getVisibility());
        // call_phone is a click handler, so null stands in for the view; it starts an intent whose
        // data is "tel:" plus the passenger's number.
        order.call_phone(null);
        assertEquals("tel:" + PASSENGER, AppRun.nextStarted(order).getDataString());
    }

    @Test
    public void cancelledOrderHidesHowItWasPaid() {
        AppRun.login("13800000902");
        OrderActivity order = detail(orderAt(-1));
        assertEquals("订单已被乘客取消", text(order, R.id.ddxq_state));
        // A passenger-cancelled order hides both pay-type views and shows the R.mipmap.yue icon.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.ll_pay_type).getVisibility());
        assertEquals(View.INVISIBLE, order.findViewById(R.id.tv_pay_type).getVisibility());
        assertEquals(R.mipmap.yue, icon(order, R.id.ddxq_xj));
        assertEquals(View.INVISIBLE, order.findViewById(R.id.ddxq_tx).getVisibility());
    }

    @Test
    public void requestPaymentOffersRetryUntilTheServerAccepts() {
        AppRun.login("13800000903");
        // State 5 has collection requested but not paid, so the request view is offered.
        String sn = orderAt(5);
        OrderActivity order = detail(sn);
        assertEquals("发起收款", text(order, R.id.ddxq_state));
        View request = order.findViewById(R.id.ddxq_tx);
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // While the order is still unpaid on the server, the request ends in this failure alert.
        assertEquals("请求收款失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        AppRun.server.pay(sn, "weixinApp");
        // After the server records payment, the alert's positive button retries the request, which
        // now leads to the success message dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> order.messageDialgo != null && order.messageDialgo.isShowing());
        assertEquals("请求收款成功,等待乘客付款",
                ((TextView) order.messageDialgo.findViewById(R.id.msg_content)).getText().toString());
    }

    @Test
    public void settingOutHandsTheTripToUnderwayAndClosesThePersonalCentre() {
        AppRun.login("13800000904");
        // The reservation starts 3 × 3600 = 10800 seconds after the server's current time.
        String sn = AppRun.server.placeReservation(PASSENGER, "乘客丙", "39.900,116.400", "机场|||T3",
                "39.950,116.450", "火车站", "0", AppRun.server.now() + 3 * 3600);
        AppRun.request((c, cb) -> HttpRequest.getInstence().getOrder(c, sn, cb));
        // The personal centre is opened first so the test can check that setting out also finishes
        // it.
        PersonageActivity me = personage(1);
        OrderActivity order = detail(sn);
        View start = order.findViewById(R.id.ddxq_qi);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        AppRun.waitFor(() -> order.messageDialgo != null && order.messageDialgo.isShowing());
        assertEquals("起程成功", ((TextView) order.messageDialgo.findViewById(R.id.msg_content)).getText().toString());
        // The hand-off to UnderwayActivity is delayed, so two seconds are idled before reading the
        // started intent.
        AppRun.idleFor(2000);
        assertEquals(UnderwayActivity.class.getName(), AppRun.nextStarted(order).getComponent().getClassName());
        assertTrue(order.isFinishing());
        assertTrue(me.isFinishing());
        assertEquals(sn, app.getOid());
        // App keeps the start in its raw stored form with "|||", not the two-line display form.
        assertEquals("机场|||T3", app.getStart());
        assertEquals("乘客丙", app.getName());
        assertEquals("39.950,116.450", app.getEndL());
    }
}
