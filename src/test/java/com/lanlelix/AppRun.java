package com.lanlelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;
import backend.Push;

import cn.jpush.android.api.JPushInterface;

import com.lanlelix.activity.HomeActivity;
import com.lanlelix.activity.LoginActivity;
import com.lanlelix.activity.StartActivity;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.server.ServerCallback;
import com.lanlelix.tool.App;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host does: the server stand-in in-process behind the JVM's HTTP proxy
 * setting, requests awaited on the main looper, pushes handed to MyReceiver as JPush delivers them.
 */
public final class AppRun {
    public static BackendServer server;
    private static int delivered;
    /** How far clockTo moved the server's clock on; the next start moves it back. */
    private static long moved;

    private AppRun() {
    }

    /**
     * Starts the server once, points the proxy at it, aims App's statics at this test's App, and
     * allows every permission.
     */
    public static BackendServer start() {
        try {
            if (server == null) {
                server = BackendServer.start(0);
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(server.port()));
            }
            // Classes that keep App in a static field took the App of the test that loaded them.
            for (String name : new String[]{"com.lanlelix.activity.StartActivity",
                    "com.lanlelix.receive.MyReceiver", "com.lanlelix.adapter.OrderListAdapter"}) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    if (f.getType() == App.class) {
                        f.setAccessible(true);
                        f.set(null, App.getContext());
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        permitAll();
        server.outage(0);
        server.advanceClock(-moved);
        moved = 0;
        delivered = server.pushes().size();
        return server;
    }

    /** Sets the server's clock to the start of the hour here (today's or the next), for what is stamped next. */
    public static void clockTo(int hour) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(server.now() * 1000);
        at.add(Calendar.HOUR_OF_DAY, (hour - at.get(Calendar.HOUR_OF_DAY) + 24) % 24);
        at.set(Calendar.MINUTE, 0);
        long seconds = at.getTimeInMillis() / 1000 - server.now();
        server.advanceClock(seconds);
        moved += seconds;
    }

    /** The driver has allowed every permission the manifest asks for, so no permission screen opens. */
    private static void permitAll() {
        Context app = App.getContext();
        try {
            shadowOf(App.getContext()).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, for delayed posts such as the splash's. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands this install's new pushes (those to its registration id) to MyReceiver as custom messages. */
    public static int deliverPushesHere() {
        return deliver(false);
    }

    /** Hands this install's new pushes to MyReceiver as the notifications the old version reads. */
    public static int deliverNotificationsHere() {
        return deliver(true);
    }

    /**
     * What JPush hands this install: every push since the last call to its registration id, none
     * while push is stopped.
     */
    private static int deliver(boolean asNotification) {
        String rid = JPushInterface.getRegistrationID(App.getContext());
        List<Push> pushes = server.pushes();
        int count = 0;
        for (; delivered < pushes.size(); delivered++) {
            Push push = pushes.get(delivered);
            if (push.rid.equals(rid) && !JPushInterface.isPushStopped(App.getContext())) {
                Intent intent = new Intent(asNotification ? JPushInterface.ACTION_NOTIFICATION_RECEIVED
                        : JPushInterface.ACTION_MESSAGE_RECEIVED);
                intent.addCategory(App.getContext().getPackageName());
                if (asNotification) {
                    intent.putExtra(JPushInterface.EXTRA_ALERT, push.alert);
                    intent.putExtra(JPushInterface.EXTRA_EXTRA, push.notificationExtras);
                    intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, push.id);
                } else {
                    intent.putExtra(JPushInterface.EXTRA_MESSAGE, push.message);
                    intent.putExtra(JPushInterface.EXTRA_EXTRA, push.extras);
                }
                App.getContext().sendBroadcast(intent);
                count++;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }

    /**
     * Logs in, lets HomeActivity see the device at the fix and go on
     * duty (work), and starts the StartActivity it opened.
     */
    public static ActivityController<StartActivity> onDuty(String phone, Location fix) {
        shadowOf((LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, login(phone)).setup();
        View start = home.get().findViewById(R.id.home_start);
        idleFor(800);
        waitFor(start::isEnabled);
        start.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(home.get())) != null);
        home.pause().stop();
        return Robolectric.buildActivity(StartActivity.class, next[0]).setup();
    }

    /** The same phone logs in on another device, with its own registration id; this one's session ends. */
    public static void loginElsewhere(String phone) {
        request((context, back) -> HttpRequest.getInstence().sendSmsCode(context, phone, "login", back));
        request((context, back) -> HttpRequest.getInstence().login(context, phone, server.smsCode(phone), "another-device", back));
    }

    /** Makes one of HttpRequest's calls with the app's context and returns the server's reply. */
    public static JSONObject request(BiConsumer<Context, ServerCallback<String>> call) {
        String[] reply = new String[1];
        call.accept(App.getContext(), new ServerCallback<String>() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                throw new AssertionError(ex);
            }
        });
        waitFor(() -> reply[0] != null);
        try {
            return new JSONObject(reply[0]);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity with the SMS code the server texts; returns the screen it opened. */
    public static Intent login(String phone) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.huoquyanzhengma(null);
        waitFor(() -> server.smsCode(phone) != null);
        ((android.widget.EditText) login.findViewById(R.id.login_yanzheng)).setText(server.smsCode(phone));
        login.login(null);
        waitFor(login::isFinishing);
        Intent next = nextStarted(login);
        controller.destroy();
        return next;
    }
}
