/*
 * Checks how MyReceiver handles JPush broadcasts. The tests cover the registration id it records,
 * the notification-opened broadcast that starts MainActivity, each push reaching its matching
 * listener registered on App, and a login-elsewhere notification clearing the session. Orders are
 * placed and moved through AppRun.server and through the driver's own HttpRequest calls. Queued
 * pushes and notifications are handed to the app with AppRun.deliverPushesHere and
 * deliverNotificationsHere, and the tests compare what those return with the expected count.
 * Listeners append to the shared heard list, so its order records the order the callbacks fired.
 */
package com.lanlelix.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import backend.Push;

import cn.jpush.android.api.JPushInterface;

import com.lanlelix.AppRun;
import com.lanlelix.activity.LoginActivity;
import com.lanlelix.activity.MainActivity;
import com.lanlelix.bean.YuYueBean;
import com.lanlelix.callback.OnYuyueOrderListener;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.App;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pushes JPush hands MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private App app;
    /**
     * Listeners append here in the order they fire. JUnit creates a new test instance for each
     * test method, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AppRun.start();
        // Read on every test after AppRun.start returns.
        app = App.getContext();
    }

    /**
     * Puts the driver on duty at a GPS fix of 39.90,116.40, stamped with the current time. The
     * orders below start at 39.91,116.40, which is 0.01 degree of latitude, about 1.1 km, further
     * north.
     */
    private void onDuty(String phone) {
        Location fix = new Location("gps");
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        AppRun.onDuty(phone, fix);
    }

    /**
     * Places a live order from a fixed passenger phone with tip "0" and returns its order number.
     */
    private String live() {
        return AppRun.server.placeOrder("13700000002", "乘客乙", "39.91,116.40", "东城区", "39.99,116.31", "海淀区", "0");
    }

    /**
     * inSeconds counts from the server's own clock (now()), not the JVM's, so advanceClock moves
     * the test toward the start time.
     */
    private String reservation(long inSeconds) {
        return AppRun.server.placeReservation("13700000003", "乘客丙", "39.91,116.40", "东城区", "39.99,116.31", "海淀区",
                "0", AppRun.server.now() + inSeconds);
    }

    /** A signed request as the screens make it, answered with code 0. */
    private void call(BiConsumer<HttpRequest, ServerCallback<String>> request) {
        // Whichever callback runs fills the single cell. onError stores the exception's text, so a
        // failure ends the wait and shows up in the assertion message.
        String[] reply = new String[1];
        request.accept(HttpRequest.getInstence(), new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                reply[0] = String.valueOf(ex);
            }
        });
        AppRun.waitFor(() -> reply[0] != null);
        // The reply body doubles as the assertion message, so a refusal prints what the server
        // answered.
        assertTrue(reply[0], reply[0].startsWith("{\"code\":0"));
    }

    private Intent started(Class<?> screen) {
        // Drains Robolectric's started-activity queue until the first intent for the given screen.
        // Intents before it are consumed and lost, and null means none matched.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * The registration id JPush reports must reach MyReceiver.reg_id. One live order must produce
     * exactly one push to the on-duty driver. Opening that push's notification must start
     * MainActivity carrying the same extras.
     */
    @Test
    public void registrationIdCarriesPushesToTheAppAndAnOpenedOneOpensTheHall() {
        // Running the main looper's pending work first lets the registration step finish before
        // reg_id is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JPushInterface.getRegistrationID(app), MyReceiver.reg_id);
        onDuty("13900002401");
        live();
        assertEquals(1, AppRun.deliverPushesHere());

        Push push = AppRun.server.pushes().get(AppRun.server.pushes().size() - 1);
        // Imitates the user tapping the notification: an opened action carrying the push's
        // notificationExtras as EXTRA_EXTRA. The looper then runs the receiver.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, push.notificationExtras);
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent hall = started(MainActivity.class);
        assertEquals(push.notificationExtras, hall.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }

    /**
     * All pushes are queued first and handed over in one deliverPushesHere call, so heard lists
     * the callbacks in the order the pushes were made. Each listener records a short tag plus a
     * check on the body it received, which is why most entries end in true.
     */
    @Test
    public void eachOpReachesItsCallbackWithTheBody() {
        onDuty("13900002402");
        app.setOnImmediately(str -> heard.add("live " + str.startsWith("{\"data\":")));
        app.setOnDelImmediately(str -> heard.add("void " + str));
        app.setOnCancelOrder(str -> heard.add("cancel " + str));
        app.setOnPaySuccess(str -> heard.add("paid " + str.contains("\"pay_type\":\"cash\"")));
        app.setOnYuyueOrderListener(new OnYuyueOrderListener() {
            @Override
            public void onYuyueCallBack() {
                heard.add("reservation " + YuYueBean.oid + " " + YuYueBean.user_name);
            }

            @Override
            public void onError() {
                heard.add("reservation cancelled");
            }

            @Override
            public void onStartOrder(String str) {
                heard.add("reminder " + str.contains("\"username\":\"乘客丙\""));
            }
        });
        // This order is never taken. After the clock moves 121 seconds its void entry appears,
        // after the reservation's two entries.
        String lapsing = live();
        // This reservation is two hours ahead and is cancelled by the passenger, which gives a
        // reservation entry followed by "reservation cancelled". The entry reads the static
        // YuYueBean fields at callback time.
        String cancelled = reservation(7200);
        AppRun.server.cancelByPassenger(cancelled);
        AppRun.server.advanceClock(121);
        String taken = live();
        // This order is taken by this driver through getOrder and then cancelled by the passenger,
        // so it is expected as a cancel entry carrying its number.
        call((http, back) -> http.getOrder(app, taken, back));
        AppRun.server.cancelByPassenger(taken);
        // This order is carried through getOrder, onCar and finish before the passenger pays cash.
        // The paid entry checks that the body names pay_type cash.
        String paid = live();
        call((http, back) -> http.getOrder(app, paid, back));
        call((http, back) -> http.onCar(app, paid, back));
        call((http, back) -> http.finish(app, paid, back));
        AppRun.server.pay(paid, "cash");
        // This reservation is 1000 seconds ahead and taken by this driver. After one more second,
        // the expected list ends with its reminder.
        String soon = reservation(1000);
        call((http, back) -> http.getOrder(app, soon, back));
        AppRun.server.advanceClock(1);
        AppRun.deliverPushesHere();

        // Ten entries are expected in this order: live, reservation, its cancel, the lapsed void,
        // live, its cancel, live, its payment, the taken reservation, and its reminder.
        assertEquals(List.of("live true", "reservation " + cancelled + " 乘客丙", "reservation cancelled",
                "void {\"order_sn\":\"" + lapsing + "\",\"oid\":\"" + lapsing + "\"}", "live true",
                "cancel {\"order_sn\":\"" + taken + "\",\"oid\":\"" + taken + "\"}", "live true", "paid true",
                "reservation " + soon + " 乘客丙", "reminder true"), heard);
    }

    /**
     * Another login for the same phone must reach this app as exactly one notification. That
     * notification clears the stored key and starts LoginActivity.
     */
    @Test
    public void loginElsewhereClearsTheSessionAndReturnsToLogin() {
        String phone = "13900002403";
        AppRun.login(phone);
        AppRun.loginElsewhere(phone);
        assertEquals(1, AppRun.deliverNotificationsHere());
        // A removed key also returns the default "", so this passes whether the key was removed or
        // blanked.
        assertEquals("", app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("key", ""));
        assertTrue(started(LoginActivity.class) != null);
    }
}
