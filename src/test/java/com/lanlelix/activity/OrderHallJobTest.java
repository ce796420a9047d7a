package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.PlacesShadow;
import com.lanlelix.R;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.service.MobileLocationService;
import com.lanlelix.tool.App;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19 and 25: the older order hall, its pushes through MyReceiver's old dispatch, and the position upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesShadow.class)
public class OrderHallJobTest {
    static final String FROM = "39.94,116.43", TO = "39.95,116.45";

    @Before
    public void setUp() {
        AppRun.start();
        FragmentMainOrder.qiang = 1;
    }

    /** Logs in and goes on duty at the server, so that orders are pushed to this phone. */
    static void onDuty(String phone) {
        AppRun.login(phone);
        call(done -> HttpRequest.getInstence().work(App.getContext(), "0", done));
    }

    /** Makes one of the app's signed requests and waits for its reply. */
    static String call(Consumer<ServerCallback<String>> request) {
        String[] reply = {null};
        request.accept(new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reply[0] = "error " + ex;
            }
        });
        AppRun.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** On duty with a fix, the hall opened and taking orders. */
    static MainActivity openHall(String phone) {
        onDuty(phone);
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(39.90, 116.40);
        hall.findViewById(R.id.start_jiedan).performClick();
        AppRun.waitFor(() -> hall.findViewById(R.id.lv_main_order) != null);
        while (AppRun.nextStarted(hall) != null) {
            // screens the login and its permission request opened
        }
        return hall;
    }

    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        AppRun.waitFor(() -> true);
    }

    /** A live order pushed to the hall and listed; returns its number. */
    static String pushOrder(MainActivity hall, String passenger, String tip) {
        ListView list = hall.findViewById(R.id.lv_main_order);
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        String sn = AppRun.server.placeOrder(passenger, "王先生", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", tip);
        AppRun.deliverNotificationsHere();
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return sn;
    }

    static View row(MainActivity hall, int position) {
        ListView list = hall.findViewById(R.id.lv_main_order);
        return list.getAdapter().getView(position, null, list);
    }

    /** Grabs the listed row and returns the trip screen's intent. */
    static Intent grab(MainActivity hall, int position) {
        row(hall, position).findViewById(R.id.tv_main_commit).performClick();
        Intent[] trip = {null};
        AppRun.waitFor(() -> (trip[0] = AppRun.nextStarted(hall)) != null);
        return trip[0];
    }

    static boolean spoken(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Speech")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedLiveOrderIsListedSpokenAndGrabbed() {
        MainActivity hall = openHall("13900190001");
        String sn = pushOrder(hall, "13700190001", "5");
        assertTrue(spoken("距离您5.13公里，在朝阳区国贸，要去往北京市海淀区中关村"));
        View row = row(hall, 0);
        // 5128.7 m, rounded half up to two places of km
        assertEquals("5.13", text(row, R.id.tv_main_juli));
        assertEquals("5元", text(row, R.id.tv_main_xiaofei));

        Intent trip = grab(hall, 0);
        assertEquals(MainGetOrderActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(sn, trip.getStringExtra("oid"));
        assertEquals("朝阳区国贸", trip.getStringExtra("start"));
        assertEquals("13700190001", trip.getStringExtra("phone"));
        assertEquals(sn, FragmentMainOrder.mOid);
    }

    @Test
    public void reservationDialogOpensOneAtATimeAndItsReminderSetsOut() {
        MainActivity hall = openHall("13900190002");
        long start = AppRun.server.now() + 20 * 60;
        AppRun.server.placeReservation("13700190002", "李女士", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", "0", start);
        AppRun.deliverNotificationsHere();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("李女士", text(first.getWindow().getDecorView(), R.id.tv_ao_name));

        AppRun.server.placeReservation("13700190003", "赵先生", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", "0", start);
        AppRun.deliverNotificationsHere();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        first.findViewById(R.id.tv_ao_fangqi).performClick();
        assertFalse(first.isShowing());

        String sn = AppRun.server.placeReservation("13700190004", "孙先生", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", "0", start);
        AppRun.deliverNotificationsHere();
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, third);
        third.findViewById(R.id.tv_ao_qiangdan).performClick();
        AppRun.waitFor(() -> !third.isShowing());
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());

        // within half an hour of its start the server reminds the driver who took it
        AppRun.waitFor(() -> AppRun.deliverNotificationsHere() > 0);
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("孙先生", text(reminder.getWindow().getDecorView(), R.id.tv_jn_name));
        reminder.findViewById(R.id.tv_jn_kaishi).performClick();
        Intent[] trip = {null};
        AppRun.waitFor(() -> (trip[0] = AppRun.nextStarted(hall)) != null);
        assertEquals(MainGetOrderActivity.class.getName(), trip[0].getComponent().getClassName());
        assertEquals(sn, trip[0].getStringExtra("oid"));
        assertEquals("vv", trip[0].getStringExtra("vv"));
    }

    @Test
    public void givenUpCancelledAndLapsedOrdersLeaveTheListAndStopReturnsToTheEmptyCar() {
        MainActivity hall = openHall("13900190005");
        String lapsing = pushOrder(hall, "13700190005", "0");
        String cancelled = pushOrder(hall, "13700190006", "0");
        pushOrder(hall, "13700190007", "0");
        ListView list = hall.findViewById(R.id.lv_main_order);

        row(hall, 2).findViewById(R.id.tv_main_quit).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRun.server.cancelByPassenger(cancelled));
        AppRun.deliverNotificationsHere();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(lapsing, ((com.lanlelix.bean.OrderListBean) list.getAdapter().getItem(0)).getOid());
        AppRun.server.advanceClock(121);
        AppRun.deliverNotificationsHere();
        assertEquals(0, list.getAdapter().getCount());

        hall.findViewById(R.id.bt_jiedan_stop).performClick();
        AppRun.waitFor(() -> hall.findViewById(R.id.start_jiedan) != null);
    }

    @Test
    public void oldDispatchTakesNoNewOrderWhileOneIsHeldAndReturnsToTheHallWhenItIsCancelled() {
        MainActivity hall = openHall("13900190008");
        String held = pushOrder(hall, "13700190008", "0");
        grab(hall, 0);
        AppRun.server.placeOrder("13700190009", "周先生", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", "0");
        AppRun.deliverNotificationsHere();
        AppRun.idleFor(1000);
        assertEquals(1, ((ListView) hall.findViewById(R.id.lv_main_order)).getAdapter().getCount());

        assertTrue(AppRun.server.cancelByPassenger(held));
        AppRun.deliverNotificationsHere();
        assertEquals("乘客取消了订单", ShadowToast.getTextOfLatestToast());
        Intent back = AppRun.nextStarted(hall);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, FragmentMainOrder.qiang);
    }

    @Test
    public void repeatingAlarmUploadsThePositionThroughTheHall() {
        AppRun.login("13900250001");
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(39.90, 116.40);
        AlarmManager alarms = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent fired = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(MobileLocationService.class, fired).create().startCommand(0, 1);
        AppRun.waitFor(() -> "39.9,116.4".equals(AppRun.server.position("13900250001")));
        AppRun.waitFor(() -> PlacesShadow.place.equals(text(hall.getWindow().getDecorView(), R.id.tv_homePage_three)));
    }
}
