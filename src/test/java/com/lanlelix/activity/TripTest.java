/*
 * Robolectric tests of UnderwayActivity and AccountActivity against AppRun's fake server. grab
 * places an order, grabs it through HttpRequest.getOrder and copies its fields onto App, which the
 * trip screen reads when it opens. trip opens that screen with an order_state extra. step presses
 * the single progress button and waits until its label changes or a new screen starts, so a test
 * walks arrival, boarding and finish in order. Settlement checks compare Data.num and Data.money
 * before and after to see what the screen counted.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;
import com.lanlelix.view.GiveUpOrderDialog;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trip (UnderwayActivity) and the settlement (AccountActivity). */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /**
     * The passenger of every order here; the dial intents are checked against it.
     */
    private static final String PASSENGER = "13900000006";
    private App app;

    @Before
    public void setUp() {
        AppRun.start();
        app = App.getContext();
    }

    /** A new order grabbed by the logged-in driver and held on App as StartAdapter holds it. */
    private String grab(String from, String to) {
        // The tip "2" is what settlement later shows as its tip amount.
        String sn = AppRun.server.placeOrder(PASSENGER, "乘客甲", from, "起点|||东门", to, "终点", "2");
        // Code 0 confirms the grab was accepted before App is filled in.
        assertEquals(0, AppRun.request((c, cb) -> HttpRequest.getInstence().getOrder(c, sn, cb)).optInt("code"));
        app.setStart("起点|||东门");
        app.setEnd("终点");
        app.setMobile(PASSENGER);
        app.setName("乘客甲");
        app.setStartL(from);
        app.setEndL(to);
        // These fields must all be set before UnderwayActivity is built, because the screen shows
        // App's start and name when it opens.
        app.setOid(sn);
        return sn;
    }

    /** Opens the trip as DingDanAdapter opens it for a row in the given state. */
    private UnderwayActivity trip(int state) {
        Intent intent = new Intent(app, UnderwayActivity.class);
        // The first test builds the trip without this extra; the others pass the step the order
        // has reached.
        intent.putExtra("order_state", state);
        return Robolectric.buildActivity(UnderwayActivity.class, intent).setup().get();
    }

    /** Presses the trip's button once the last press was answered; returns the screen it opened, if any. */
    private static Intent step(UnderwayActivity trip) {
        Button next = trip.findViewById(R.id.uw_next);
        // The label before the click is kept, so a changed label shows the server answered.
        CharSequence before = next.getText();
        Intent[] opened = new Intent[1];
        next.performClick();
        // The assignment inside the condition keeps the started intent; if only the label changed,
        // opened[0] stays null.
        AppRun.waitFor(() -> !next.getText().equals(before) || (opened[0] = AppRun.nextStarted(trip)) != null);
        return opened[0];
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tripStepsFromPickupToSettlementAlongTheRoute() {
        AppRun.login("13800000601");
        grab("39.900,116.400", "39.950,116.450");
        UnderwayActivity trip = Robolectric.buildActivity(UnderwayActivity.class,
                new Intent(app, UnderwayActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("起点\n东门", text(trip, R.id.uw_start));
        assertEquals("乘客甲", text(trip, R.id.uw_name));
        assertEquals(3, ((MapView) trip.findViewById(R.id.uw_map)).getMap().getOverlays().size());

        trip.findViewById(R.id.uw_phone).performClick();
        Intent dial = AppRun.nextStarted(trip);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + PASSENGER, dial.getDataString());

        // The first two steps only change the label; the third opens settlement with "normal" as
        // its source.
        assertEquals(null, step(trip));
        assertEquals(trip.getString(R.string.underway_on_car), text(trip, R.id.uw_next));
        assertEquals(null, step(trip));
        assertEquals(trip.getString(R.string.underway_finish), text(trip, R.id.uw_next));
        Intent settle = step(trip);
        assertEquals(AccountActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals(app.getOid(), settle.getStringExtra("oid"));
        assertEquals("normal", settle.getStringExtra("from"));
    }

    @Test
    public void cancelSendsTheChosenReasonAndClosesTheTrip() {
        AppRun.login("13800000602");
        String sn = grab("39.900,116.400", "39.950,116.450");
        UnderwayActivity trip = trip(1);
        trip.cancel(null);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiveUpOrderDialog);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.give_up_order_list);
        // Position 2 of the reason list is the reason orderAt also uses for a driver cancellation.
        assertEquals("车辆故障", reasons.getAdapter().getItem(2));
        // Position and id are both 2, and the clicked view is null.
        reasons.performItemClick(null, 2, 2);
        AppRun.waitFor(trip::isFinishing);
        JSONObject order = AppRun.request((c, cb) -> HttpRequest.getInstence().orderDetail(c, sn, cb))
                .optJSONObject("data").optJSONObject("result").optJSONObject("order");
        // The driver's cancellation leaves the order in state -2 on the server.
        assertEquals("-2", order.optString("order_status"));
    }

    @Test
    public void refusedStepShowsTheServerMsgAndAnExpiredLoginClosesTheTrip() {
        AppRun.login("13800000603");
        String sn = grab("39.900,116.400", "39.950,116.450");
        UnderwayActivity trip = trip(1);
        assertTrue(AppRun.server.cancelByPassenger(sn));
        // The passenger cancelled first, so this press is refused with the server's message.
        trip.findViewById(R.id.uw_next).performClick();
        AppRun.waitFor(() -> trip.messageDialgo != null && trip.messageDialgo.isShowing());
        assertEquals("订单订单已被乘客取消，不能进行此操作",
                ((TextView) trip.messageDialgo.findViewById(R.id.msg_content)).getText().toString());
        assertEquals(trip.getString(R.string.underway_arrive), text(trip, R.id.uw_next));
        // After a refusal the label stays at the arrival step and the trip stays open.
        assertTrue(!trip.isFinishing());

        // commit writes synchronously, so the next request already sends the stale stored key.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("key", "stale").commit();
        trip.findViewById(R.id.uw_next).performClick();
        AppRun.waitFor(trip::isFinishing);
        assertEquals("登录过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settlementShowsTheFareCountsItAndCollectsUntilThePassengerPays() {
        AppRun.login("13800000701");
        String sn = grab("39.900,116.400", "39.950,116.450");
        AppRun.request((c, cb) -> HttpRequest.getInstence().arrive(c, sn, cb));
        AppRun.request((c, cb) -> HttpRequest.getInstence().onCar(c, sn, cb));
        // Arrival and boarding were done through HttpRequest, so the trip opens at state 3 and one
        // step reaches settlement.
        UnderwayActivity trip = trip(3);
        Intent settle = step(trip);
        // Counters are read before AccountActivity is built, since building it updates them.
        int num = Integer.parseInt(Data.num);
        BigDecimal money = new BigDecimal(Data.money);

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, settle).setup().get();
        // The trip finishes once it hands over to settlement.
        assertTrue(trip.isFinishing());
        AppRun.waitFor(() -> text(account, R.id.js_money_sum).length() > 0);
        String fee = text(account, R.id.js_money_sum);
        assertEquals("里程：7.01公里", text(account, R.id.js_distance));
        assertEquals("2元", text(account, R.id.js_xiaofei));
        assertEquals(num + 1, Integer.parseInt(Data.num));
        // Settlement adds one to the count and adds the fee to the running total.
        assertEquals(money.add(new BigDecimal(fee)), new BigDecimal(Data.money));
        AppRun.waitFor(() -> {
            // The click is retried on each poll until a dial intent carries the passenger's
            // number.
            account.findViewById(R.id.dianhua).performClick();
            Intent dial = AppRun.nextStarted(account);
            return dial != null && ("tel:" + PASSENGER).equals(dial.getDataString());
        });

        // With the server out for one request, the first collection fails and shows the retry
        // toast.
        AppRun.server.outage(1);
        account.onLine(null);
        AppRun.waitFor(() -> "请求收款失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) account.findViewById(R.id.et_other_price)).setText("3.5");
        account.onLine(null);
        AppRun.waitFor(() -> "您已申请收款，请等待用户支付".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(AppRun.server.pay(sn, "alipayApp"));
        AppRun.deliverPushesHere();
        // The payment reaches the screen as a push, shown as an alert.
        assertEquals("订单完成，乘客已付款", dialogMessage());

        account.onLine(null);
        AppRun.waitFor(() -> "收款成功，点击返回，继续接单！".equals(dialogMessage()));
        // Collecting after payment adds the 3.5 extra to the total, on top of the fee already
        // added.
        assertEquals(money.add(new BigDecimal(fee)).add(new BigDecimal("3.5")), new BigDecimal(Data.money));
        confirm();
        assertTrue(account.isFinishing());
    }

    @Test
    public void extraPriceTakesTwoDecimalsAndNoLeadingZero() {
        // No order is loaded here, but the screen still reads start and end from App when built.
        app.setStart("起点");
        app.setEnd("终点");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                new Intent(app, AccountActivity.class)).setup().get();
        EditText price = account.findViewById(R.id.et_other_price);
        price.setText("3.456");
        // A third decimal is dropped, not rounded: 3.456 becomes 3.45.
        assertEquals("3.45", price.getText().toString());
        price.setText(".");
        // A lone point gets a leading zero, and a leading zero can't be followed by another digit,
        // so "05" stays "0".
        assertEquals("0.", price.getText().toString());
        price.setText("05");
        assertEquals("0", price.getText().toString());
        price.setText("0.25");
        assertEquals("0.25", price.getText().toString());
    }

    @Test
    public void shortTripFromTheOrderListShowsMetresAndIsNotCountedAgain() {
        AppRun.login("13800000702");
        // Ends 0.002° of latitude apart, so the trip is under a kilometre and is shown in metres.
        String sn = grab("39.900,116.400", "39.902,116.400");
        AppRun.request((c, cb) -> HttpRequest.getInstence().arrive(c, sn, cb));
        AppRun.request((c, cb) -> HttpRequest.getInstence().onCar(c, sn, cb));
        AppRun.request((c, cb) -> HttpRequest.getInstence().finish(c, sn, cb));
        String num = Data.num;
        Intent intent = new Intent(app, AccountActivity.class);
        intent.putExtra("oid", sn);
        intent.putExtra("from", "detail");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        AppRun.waitFor(() -> text(account, R.id.js_distance).length() > 0);
        assertEquals("里程：220.0米", text(account, R.id.js_distance));
        // Settlement opened from the order list does not count the trip again.
        assertEquals(num, Data.num);

        account.goHome(null);
        // Going home asks for confirmation first; the positive button then finishes the screen.
        assertEquals("此操作将返回，您确认不是错误操作吗？", dialogMessage());
        confirm();
        assertTrue(account.isFinishing());
    }
}
