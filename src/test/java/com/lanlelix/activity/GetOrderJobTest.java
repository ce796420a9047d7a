package com.lanlelix.activity;

import static com.lanlelix.activity.OrderHallJobTest.fix;
import static com.lanlelix.activity.OrderHallJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.lanlelix.AppRun;
import com.lanlelix.PlacesShadow;
import com.lanlelix.R;
import com.lanlelix.fragment.FragmentMainOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20 and 21: the older trip screen and its settlement, from an order grabbed in the hall. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesShadow.class)
public class GetOrderJobTest {
    private String sn;

    @Before
    public void setUp() {
        AppRun.start();
        FragmentMainOrder.qiang = 1;
    }

    /** The trip screen as the hall opens it for a grabbed live order, with the driver at the pickup. */
    private MainGetOrderActivity trip(String phone, String tip) {
        MainActivity hall = OrderHallJobTest.openHall(phone);
        sn = OrderHallJobTest.pushOrder(hall, "137" + phone.substring(3), tip);
        Intent intent = OrderHallJobTest.grab(hall, 0);
        MainGetOrderActivity trip = Robolectric.buildActivity(MainGetOrderActivity.class, intent).setup().get();
        fix(39.94, 116.43);
        return trip;
    }

    private static void board(MainGetOrderActivity trip) {
        TextView commit = trip.findViewById(R.id.tv_commit);
        commit.performClick();
        AppRun.waitFor(() -> "完成订单".equals(commit.getText().toString()));
    }

    /** Drives the boarded passenger two legs that the trace records and completes; returns the settlement's intent. */
    private static Intent drive(MainGetOrderActivity trip, long secondsOnBoard) {
        AppRun.server.advanceClock(secondsOnBoard);
        fix(39.95, 116.45);
        AppRun.idleFor(5000);
        fix(39.96, 116.45);
        AppRun.idleFor(5000);
        trip.findViewById(R.id.tv_commit).performClick();
        Intent[] end = {null};
        AppRun.waitFor(() -> (end[0] = AppRun.nextStarted(trip)) != null);
        return end[0];
    }

    private static TravelSuccessActivity settle(Intent end) {
        TravelSuccessActivity screen = Robolectric.buildActivity(TravelSuccessActivity.class, end).setup().get();
        AppRun.waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_fufei_amount).startsWith("¥"));
        return screen;
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }

    @Test
    public void boardedTripIsTracedAndCompletedIntoTheSettlement() {
        MainGetOrderActivity trip = trip("13900200001", "5");
        // the driver's fix and the destination on the map
        assertEquals(2, ((MapView) trip.findViewById(R.id.mv)).getMap().getMapScreenMarkers().size());
        board(trip);
        assertTrue(trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("订单已开始，无法返回！", latestDialogMessage());
        assertFalse(trip.isFinishing());

        Intent end = drive(trip, 0);
        assertEquals(TravelSuccessActivity.class.getName(), end.getComponent().getClassName());
        // 2038.2 m and 1110.3 m along the recorded fixes
        assertEquals("3.15", end.getStringExtra("mileage"));
        assertEquals(sn, end.getStringExtra("oid"));
        assertEquals("行程距离3.15公里", text(trip.getWindow().getDecorView(), R.id.tv_warning));
    }

    @Test
    public void cancellingBeforeBoardingTellsTheServerAndCloses() {
        MainGetOrderActivity trip = trip("13900200002", "0");
        trip.findViewById(R.id.tv_cancel).performClick();
        assertEquals("您是否要取消订单", latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(trip::isFinishing);
        AppRun.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRun.server.cancelByPassenger(sn));
    }

    @Test
    public void settlementShowsTheFareAndGoesHomeOnlyAfterThePassengerIsAskedToPay() {
        MainGetOrderActivity trip = trip("13900210001", "5");
        board(trip);
        TravelSuccessActivity end = settle(drive(trip, 150));
        View page = end.getWindow().getDecorView();
        assertEquals("用时2分钟", text(page, R.id.tv_use_time));
        assertEquals("+5元小费", text(page, R.id.tv_xiaofei3));

        end.findViewById(R.id.iv_ate_shouye).performClick();
        assertEquals("不要钱了吗！快点选择一种付款方式", latestDialogMessage());
        assertNull(AppRun.nextStarted(end));

        end.findViewById(R.id.tv_apply_pay).performClick();
        AppRun.waitFor(() -> "申请收款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRun.server.pay(sn, "alipayApp"));
        AppRun.deliverNotificationsHere();
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("乘客已付款", text(paid.getWindow().getDecorView(), R.id.tv_ps_fee));
        paid.findViewById(R.id.tv_ps_jixu).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(end).getComponent().getClassName());
    }

    @Test
    public void cashSettlementWithoutTipHidesItAndOpensTheHall() {
        MainGetOrderActivity trip = trip("13900210002", "0");
        board(trip);
        TravelSuccessActivity end = settle(drive(trip, 0));
        assertEquals(View.GONE, end.findViewById(R.id.tv_xiaofei3).getVisibility());
        end.findViewById(R.id.tv_cash).performClick();
        AppRun.waitFor(() -> "选择现金收款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRun.server.pay(sn, "cash"));
        end.findViewById(R.id.iv_ate_shouye).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(end).getComponent().getClassName());
    }
}
