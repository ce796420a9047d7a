package com.lanlelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import backend.Push;

import cn.jpush.android.api.JPushInterface;

import com.lanlelix.activity.LoginActivity;
import com.lanlelix.tool.App;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host does: the server stand-in in-process behind the JVM's HTTP proxy
 * setting, requests awaited on the main looper, pushes handed to MyReceiver as JPush delivers them.
 */
public final class AppRun {
    public static BackendServer server;
    private static int delivered;

    private AppRun() {
    }

    /** Starts the server once, points the proxy at it, and aims App's statics at this test's App. */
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
        delivered = server.pushes().size();
        return server;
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

    /** Hands every push the server made since the last call to MyReceiver, as custom messages. */
    public static int deliverPushes() {
        List<Push> pushes = server.pushes();
        int count = 0;
        for (; delivered < pushes.size(); delivered++) {
            Push push = pushes.get(delivered);
            Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            intent.addCategory(App.getContext().getPackageName());
            intent.putExtra(JPushInterface.EXTRA_MESSAGE, push.message);
            intent.putExtra(JPushInterface.EXTRA_EXTRA, push.extras);
            App.getContext().sendBroadcast(intent);
            count++;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return count;
    }

    /** Hands every push since the last call to MyReceiver as the notifications the old version reads. */
    public static int deliverNotifications() {
        List<Push> pushes = server.pushes();
        int count = 0;
        for (; delivered < pushes.size(); delivered++) {
            Push push = pushes.get(delivered);
            Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            intent.addCategory(App.getContext().getPackageName());
            intent.putExtra(JPushInterface.EXTRA_ALERT, push.alert);
            intent.putExtra(JPushInterface.EXTRA_EXTRA, push.notificationExtras);
            intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, push.id);
            App.getContext().sendBroadcast(intent);
            count++;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return count;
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
