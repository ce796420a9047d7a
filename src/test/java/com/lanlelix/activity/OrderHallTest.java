/*
 * Robolectric tests of the order hall (MainActivity and its order fragment), reservation dialogs,
 * the trip screen, the settlement screen and the alarm-driven position upload, all run against the
 * AppRun server. Its static helpers are shared with the other test classes: openHall logs in, goes
 * on duty and starts taking orders; pushOrder and pushReservation place orders on the server and
 * deliver the resulting pushes; grab, started and text read results back. trip and drive build on
 * each other, and trip stores the order number and the trip controller in fields that later
 * assertions in the same test read. The static FragmentMainOrder.qiang is set to 1 before every
 * test.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.lanlelix.AppRun;
import com.lanlelix.PlacesShadow;
import com.lanlelix.R;
import com.lanlelix.config.User;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.service.MobileLocationService;
import com.lanlelix.tool.App;

import java.util.Arrays;
import java.util.function.Consumer;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The older order hall and its pushes, the trip, the settlement, the position upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesShadow.class)
public class OrderHallTest {
    /**
     * Number of the live order that trip placed; tests read it after drive to match the settlement
     * intent's oid and to pay that order on the server.
     */
    private String sn;
    /**
     * Controller of the screen trip built, kept so a test can pause, resume, stop and destroy that
     * same screen.
     */
    private ActivityController<MainGetOrderActivity> tripScreen;
    /**
     * Pickup and destination as lat,lng text, plus place names. trip puts the driver's fix on FROM
     * before boarding, and drive moves the first leg to TO.
     */
    static final String FROM = "39.94,116.43", TO = "39.95,116.45", A = "北京市国贸", B = "中关村";

    @Before
    public void setUp() {
        AppRun.start();
        // qiang is static, so it is set here before each test; the held-order test checks it is
        // back at 1 after a driver cancel.
        FragmentMainOrder.qiang = 1;
    }

    /**
     * Makes a callback-style HttpRequest call blocking. The one-cell array is where the anonymous
     * callback writes, and waitFor polls until either method has filled it.
     */
    static String call(Consumer<ServerCallback<String>> request) {
        String[] reply = {null};
        request.accept(new ServerCallback<String>() {
            public void onSuccess(String result) {
                reply[0] = result;
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // An error becomes the text "error " plus the exception, so a failed request also
                // ends the wait; only a success that delivers null leaves the cell empty.
                reply[0] = "error " + ex;
            }
        });
        AppRun.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Logged in and on duty at the server (so orders are pushed here), with a fix, the hall taking orders. */
    static MainActivity openHall(String phone) {
        AppRun.login(phone);
        // The duty call is waited on through call before the hall is built.
        call(done -> HttpRequest.getInstence().work(App.getContext(), "0", done));
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        // simulateLocation reaches only listeners already registered, so the fix has to follow
        // setup.
        fix(39.90, 116.40);
        hall.findViewById(R.id.start_jiedan).performClick();
        // Starting to take orders swaps in the order list; the wait ends once lv_main_order
        // exists.
        AppRun.waitFor(() -> hall.findViewById(R.id.lv_main_order) != null);
        while (AppRun.nextStarted(hall) != null) {
            // what the login opened
        }
        return hall;
    }

    static void fix(double lat, double lng) {
        // A network-provider location at the given point, stamped with the current time, pushed
        // through the LocationManager shadow to the app's listeners.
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
        // Rows are counted before the order is placed so the wait can look for exactly one more; a
        // missing adapter counts as zero.
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        String sn = AppRun.server.placeOrder(passenger, "王先生", FROM, A, TO, B, tip);
        // The server's pushes reach the app only when the test delivers them here.
        AppRun.deliverNotificationsHere();
        // The wait checks for the adapter first because the list may not have one before the first
        // order.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return sn;
    }

    static View row(MainActivity hall, int position) {
        ListView list = hall.findViewById(R.id.lv_main_order);
        // A fresh view for the position, built from the adapter with no convertView; clicks on its
        // children run the row's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    static Intent grab(MainActivity hall, int position) {
        row(hall, position).findViewById(R.id.tv_main_commit).performClick();
        // Clicking the row's commit button starts the trip screen, and started waits for that
        // intent.
        return started(hall);
    }

    static Intent started(Activity from) {
        Intent[] next = {null};
        // The assignment inside the lambda carries the intent out through the one-cell array; once
        // waitFor returns, the intent is non-null, unlike a bare nextStarted.
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(from)) != null);
        return next[0];
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches from the decor view, so any id in the activity's window is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String pushReservation(String passenger, String name) {
        // The start time is the server clock plus 1200 seconds (20 minutes), which is inside the
        // half hour in which the server reminds the driver who took it.
        String sn = AppRun.server.placeReservation(passenger, name, FROM, A, TO, B, "0", AppRun.server.now() + 1200);
        AppRun.deliverNotificationsHere();
        return sn;
    }

    private static AlertDialog dialogOf(String name, int nameId) {
        // The id tells which layout the latest dialog must be: tests pass tv_ao_name for a new
        // reservation and tv_jn_name for the reminder.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name, text(dialog.getWindow().getDecorView(), nameId));
        return dialog;
    }

    /** The trip screen as the hall opens it for a grabbed live order, the passenger on board. */
    private MainGetOrderActivity trip(String phone, String tip) {
        MainActivity hall = openHall(phone);
        // The passenger's number keeps the driver's digits after the first three and puts 137 in
        // front, e.g. 13900200001 becomes 13700200001, so each test has its own passenger.
        sn = pushOrder(hall, "137" + phone.substring(3), tip);
        tripScreen = Robolectric.buildActivity(MainGetOrderActivity.class, grab(hall, 0)).setup();
        MainGetOrderActivity trip = tripScreen.get();
        // The driver stands on the pickup point FROM when boarding.
        fix(39.94, 116.43);
        TextView commit = trip.findViewById(R.id.tv_commit);
        commit.performClick();
        // Boarding has taken effect once the button reads 完成订单; drive later clicks this same
        // button to complete the trip.
        AppRun.waitFor(() -> "完成订单".equals(commit.getText().toString()));
        return trip;
    }

    /** Drives the passenger two legs that the trace records and completes; returns the settlement's intent. */
    private static Intent drive(MainGetOrderActivity trip, long secondsOnBoard) {
        // The clock moves before the legs, so the seconds fall between boarding and the completion
        // below.
        AppRun.server.advanceClock(secondsOnBoard);
        fix(39.95, 116.45);
        // Five idle seconds after each fix give the trace time to record the point; the legs run
        // FROM to TO, then TO to 39.96,116.45.
        AppRun.idleFor(5000);
        fix(39.96, 116.45);
        AppRun.idleFor(5000);
        trip.findViewById(R.id.tv_commit).performClick();
        return started(trip);
    }

    private static TravelSuccessActivity settle(Intent end) {
        TravelSuccessActivity screen = Robolectric.buildActivity(TravelSuccessActivity.class, end).setup().get();
        // The settlement has loaded once the amount text starts with ¥.
        AppRun.waitFor(() -> text(screen, R.id.tv_fufei_amount).startsWith("¥"));
        return screen;
    }

    /** The points the trace service holds for the trip's entity. */
    private static int tracked(MainGetOrderActivity trip) throws JSONException {
        String[] answer = {null};
        // Both listener methods write the one cell, so a failure message lacking size makes getInt
        // throw JSONException instead of returning a count.
        new LBSTraceClient(App.getContext()).queryProcessedHistoryTrack(trip.serviceId, trip.entityName, 1, 1, 0,
                Integer.MAX_VALUE, 1000, 1, new OnTrackListener() {
                    public void onRequestFailedCallback(String message) {
                        answer[0] = message;
                    }

                    public void onQueryHistoryTrackCallback(String message) {
                        answer[0] = message;
                    }
                });
        AppRun.waitFor(() -> answer[0] != null);
        return new JSONObject(answer[0]).getInt("size");
    }

    /** Live threads of the hall's order page: its progress loop and its polling thread. */
    private static long hallThreads() {
        // Counts threads that are named check-message-coming or have any frame in a nested class
        // of FragmentMainOrder. The count is only compared with one taken earlier in the same
        // test.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(t -> t.getKey().getName().equals("check-message-coming") || Arrays.stream(t.getValue())
                        .anyMatch(frame -> frame.getClassName().startsWith(FragmentMainOrder.class.getName() + "$")))
                .count();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void liveOrderIsListedSpokenAndGrabbed() {
        MainActivity hall = openHall("13900190001");
        // The pickup FROM is about 5.1 km from the hall's fix at 39.90,116.40, which is what the
        // spoken text and the row show.
        String sn = pushOrder(hall, "13700190001", "5");
        assertTrue(ShadowLog.getLogsForTag("Speech").stream()
                .anyMatch(spoken -> spoken.msg.contains("距离您5.13公里，在国贸，要去往中关村")));
        // 5128.7 m, rounded half up to two places of km
        assertEquals("5.13", text(row(hall, 0), R.id.tv_main_juli));

        Intent trip = grab(hall, 0);
        assertEquals(MainGetOrderActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(sn, trip.getStringExtra("oid"));
        assertEquals("13700190001", trip.getStringExtra("phone"));
        // mOid is static on the fragment, so the grabbed order number can be read from outside the
        // hall.
        assertEquals(sn, FragmentMainOrder.mOid);
        // the passenger stands at the pickup, and the grabbed row leaves the hall
        assertEquals("39.94", trip.getStringExtra("lat"));
        assertEquals("116.43", trip.getStringExtra("lon"));
        assertEquals(0, ((ListView) hall.findViewById(R.id.lv_main_order)).getAdapter().getCount());
    }

    @Test
    public void oneReservationDialogAtATime() {
        MainActivity hall = openHall("13900190002");
        pushReservation("13700190002", "李女士");
        AlertDialog first = dialogOf("李女士", R.id.tv_ao_name);
        pushReservation("13700190003", "赵先生");
        // A second reservation pushed while the first dialog shows does not replace it: the latest
        // dialog is still the first.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // The abandon button closes the dialog without taking the order.
        first.findViewById(R.id.tv_ao_fangqi).performClick();
        assertFalse(first.isShowing());

        // The passenger cancels this one at once; its dialog still opens from the placing push,
        // and the cancel push delivered next closes it.
        assertTrue(AppRun.server.cancelByPassenger(pushReservation("13700190004", "钱先生")));
        AlertDialog cancelled = dialogOf("钱先生", R.id.tv_ao_name);
        AppRun.deliverNotificationsHere();
        assertFalse(cancelled.isShowing());

        assertTrue(AppRun.server.cancelByPassenger(pushReservation("13700190005", "吴先生")));
        AlertDialog late = dialogOf("吴先生", R.id.tv_ao_name);
        // This cancel push is not yet delivered, so the dialog still shows and grabbing fails with
        // a toast from the server's answer.
        late.findViewById(R.id.tv_ao_qiangdan).performClick();
        AppRun.waitFor(() -> !late.isShowing());
        assertEquals("订单已被抢走", ShadowToast.getTextOfLatestToast());
        // Flushes the cancel push still pending for this order before the next reservation is
        // placed.
        AppRun.deliverNotificationsHere();

        String sn = pushReservation("13700190006", "孙先生");
        AlertDialog taken = dialogOf("孙先生", R.id.tv_ao_name);
        taken.findViewById(R.id.tv_ao_qiangdan).performClick();
        AppRun.waitFor(() -> !taken.isShowing());
        // within half an hour of its start the server reminds the driver who took it
        AppRun.waitFor(() -> AppRun.deliverNotificationsHere() > 0);
        // The reminder uses the tv_jn layout, and its start button opens the trip for the reserved
        // order.
        dialogOf("孙先生", R.id.tv_jn_name).findViewById(R.id.tv_jn_kaishi).performClick();
        Intent trip = started(hall);
        assertEquals(MainGetOrderActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(sn, trip.getStringExtra("oid"));
        assertEquals("vv", trip.getStringExtra("vv"));
        assertEquals("116.43", trip.getStringExtra("lon"));
        // A second reservation grabbed while the first is held also brings its own reminder
        // dialog.
        pushReservation("13700190007", "郑先生");
        dialogOf("郑先生", R.id.tv_ao_name).findViewById(R.id.tv_ao_qiangdan).performClick();
        AppRun.waitFor(() -> AppRun.deliverNotificationsHere() > 0);
        dialogOf("郑先生", R.id.tv_jn_name);
    }

    @Test
    public void rowsLeaveTheListAndStopReturnsToTheEmptyCar() {
        MainActivity hall = openHall("13900190005");
        pushOrder(hall, "13700190007", "0");
        String cancelled = pushOrder(hall, "13700190008", "0");
        pushOrder(hall, "13700190009", "0");
        ListView list = hall.findViewById(R.id.lv_main_order);
        // Quitting the last row removes it locally, with no push involved.
        row(hall, 2).findViewById(R.id.tv_main_quit).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppRun.server.cancelByPassenger(cancelled));
        AppRun.deliverNotificationsHere();
        assertEquals(1, list.getAdapter().getCount());
        // After 121 server seconds, just past two minutes, the push removes the last live row.
        AppRun.server.advanceClock(121);
        AppRun.deliverNotificationsHere();
        assertEquals(0, list.getAdapter().getCount());

        // Counted while taking orders; stopping must remove exactly two threads, the progress loop
        // and the poller.
        long threads = hallThreads();
        hall.findViewById(R.id.bt_jiedan_stop).performClick();
        // The start button reappearing marks that the hall has left order taking.
        AppRun.waitFor(() -> hall.findViewById(R.id.start_jiedan) != null);
        // stopped, the phone is off pushes: a new live order reaches nothing
        AppRun.server.placeOrder("13700190013", "周先生", FROM, A, TO, B, "0");
        assertEquals(0, AppRun.deliverNotificationsHere());
        // the order page's progress loop and polling thread end with it, and start again with it
        AppRun.waitFor(() -> hallThreads() == threads - 2);
        hall.findViewById(R.id.start_jiedan).performClick();
        AppRun.waitFor(() -> hallThreads() == threads);
    }

    @Test
    public void heldOrderGatesNewOnesUntilCancelledByPassengerOrDriver() {
        MainActivity hall = openHall("13900190010");
        String held = pushOrder(hall, "13700190010", "0");
        // The held order's trip screen stays open while a new live order is pushed.
        MainGetOrderActivity heldTrip = Robolectric.buildActivity(MainGetOrderActivity.class, grab(hall, 0)).setup().get();
        AppRun.server.placeOrder("13700190011", "周先生", FROM, A, TO, B, "0");
        AppRun.deliverNotificationsHere();
        // One idle second gives a wrongly listed order time to show, so the zero count is
        // meaningful.
        AppRun.idleFor(1000);
        assertEquals(0, ((ListView) hall.findViewById(R.id.lv_main_order)).getAdapter().getCount());
        assertTrue(AppRun.server.cancelByPassenger(held));
        // the server refuses the driver's cancel of an order the passenger has cancelled: the screen stays
        heldTrip.findViewById(R.id.tv_cancel).performClick();
        // The positive button confirms the driver's cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> "订单订单已被乘客取消，不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(heldTrip.isFinishing());
        // The passenger's cancel push arrives only now, raising its toast and restarting the hall.
        AppRun.deliverNotificationsHere();
        assertEquals("乘客取消了订单", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(hall).getComponent().getClassName());

        String sn = pushOrder(hall, "13700190012", "0");
        MainGetOrderActivity trip = Robolectric.buildActivity(MainGetOrderActivity.class, grab(hall, 0)).setup().get();
        trip.findViewById(R.id.tv_cancel).performClick();
        assertEquals("您是否要取消订单", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(trip::isFinishing);
        AppRun.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the driver has cancelled, the server refuses the passenger's cancel of the same
        // order.
        assertFalse(AppRun.server.cancelByPassenger(sn));
        assertEquals(1, FragmentMainOrder.qiang);
    }

    @Test
    public void alarmUploadsThePosition() {
        AppRun.login("13900250001");
        MainActivity hall = Robolectric.buildActivity(MainActivity.class).setup().get();
        fix(39.90, 116.40);
        AlarmManager alarms = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        // Reads the intent that the hall's next scheduled alarm would send, then runs the service
        // with it through create, one start command and destroy.
        Intent fired = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(MobileLocationService.class, fired).create().startCommand(0, 1).destroy();
        AppRun.waitFor(() -> "39.9,116.4".equals(AppRun.server.position("13900250001")));
        // The hall's third home text must show the place name that PlacesShadow supplies.
        AppRun.waitFor(() -> PlacesShadow.place.equals(text(hall, R.id.tv_homePage_three)));
        // The service must release its wake lock by the end of the run.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void tripIsTracedIntoTheSettlement() throws JSONException {
        // an earlier trip that never completed left its start flag set; a new one starts at boarding
        User.setIsStart(App.getContext(), true);
        MainGetOrderActivity trip = trip("13900200001", "5");
        // the driver's fix and the destination
        assertEquals(2, ((MapView) trip.findViewById(R.id.mv)).getMap().getMapScreenMarkers().size());
        // back from another app, the map follows the fix again
        tripScreen.pause().resume();
        fix(39.945, 116.435);
        assertEquals(39.945, trip.locationLatLng.latitude, 1e-9);
        // a track answer without its distance keeps the trip open, to be completed again
        trip.showHistoryTrack("{\"status\":1}");
        AppRun.waitFor(() -> "获取行程距离失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(trip.isFinishing());
        // Back returns true, so the key is consumed; a dialog shows instead of the screen closing.
        assertTrue(trip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("订单已开始，无法返回！", dialogMessage());
        assertFalse(trip.isFinishing());

        Intent end = drive(trip, 0);
        assertEquals(TravelSuccessActivity.class.getName(), end.getComponent().getClassName());
        // 2038.2 m and 1110.3 m along the recorded fixes
        assertEquals("3.15", end.getStringExtra("mileage"));
        assertEquals(sn, end.getStringExtra("oid"));
        // The two legs, 2038.2 m and 1110.3 m, total 3148.5 m, shown as 3.15 km in both the extra
        // and the warning text.
        assertEquals("行程距离3.15公里", text(trip, R.id.tv_warning));
        // the finished screen stops the trace: no more points are gathered
        tripScreen.pause().stop().destroy();
        // Points are counted after destroy; a further fix and ten idle seconds must leave the
        // count unchanged.
        int points = tracked(trip);
        fix(39.97, 116.45);
        AppRun.idleFor(10000);
        assertEquals(points, tracked(trip));
    }

    @Test
    public void homeOnlyAfterAPayChoice() {
        TravelSuccessActivity end = settle(drive(trip("13900210001", "5"), 150));
        // 150 seconds on board is 2.5 minutes and shows as 2, so the fraction is dropped, not
        // rounded up.
        assertEquals("用时2分钟", text(end, R.id.tv_use_time));
        assertEquals("+5元小费", text(end, R.id.tv_xiaofei3));
        // Going home before choosing a way to pay only shows a dialog; nothing is started.
        end.findViewById(R.id.iv_ate_shouye).performClick();
        assertEquals("不要钱了吗！快点选择一种付款方式", dialogMessage());
        assertNull(AppRun.nextStarted(end));

        end.findViewById(R.id.tv_apply_pay).performClick();
        AppRun.waitFor(() -> "申请收款成功".equals(ShadowToast.getTextOfLatestToast()));
        // Paying on the server sends the push that opens the paid dialog once it is delivered.
        assertTrue(AppRun.server.pay(sn, "alipayApp"));
        AppRun.deliverNotificationsHere();
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("乘客已付款", text(paid.getWindow().getDecorView(), R.id.tv_ps_fee));
        paid.findViewById(R.id.tv_ps_jixu).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(end).getComponent().getClassName());

        // an opened notification shows both panels, and the screen gives way to the hall two seconds later
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(App.getContext().getPackageName());
        // An empty JSON object as the push's extras.
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
        App.getContext().sendBroadcast(opened);
        AppRun.waitFor(() -> end.findViewById(R.id.rl_show_two).getVisibility() == View.VISIBLE);
        assertFalse(end.isFinishing());
        // The two idle seconds are what let the screen finish.
        AppRun.idleFor(2000);
        assertTrue(end.isFinishing());
    }
}
