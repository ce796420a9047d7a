/*
 * Robolectric tests for the driver's profile screen, the paged account log in CarFeeActivity and
 * withdrawals in TiXianActivity. Each test logs in its own phone number after AppRun.start resets
 * server outages, the clock and permissions. Money comes from earn(), which drives one order
 * through HttpRequest and pays it in cash. balance() reads user_money from page 1 of the account
 * log. Refusals are read from the latest AlertDialog's message, after refusal() resets the shadow
 * so an old dialog cannot match.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.tool.App;
import com.lanlelix.tool.ComparatorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My data, the account log with its pages, and withdrawing from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Application context used for intents and the "user" preferences.
     */
    private final Context app = App.getContext();

    @Before
    public void setUp() {
        AppRun.start();
    }

    @Test
    public void myDataShowsTheDriversProfile() {
        AppRun.login("13800100001");
        MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class,
                new Intent(app, MyDataActivity.class)).setup().get();
        TextView phone = data.findViewById(R.id.data_gs);
        AppRun.waitFor(() -> phone.getText().length() > 0);
        assertEquals("13800100001", phone.getText().toString());
        assertEquals("司机0001", text(data, R.id.data_name));
        assertEquals("0", text(data, R.id.data_cs));
        // leaving hands the caller its result as the screen finishes
        data.back(null);
        // The default 999 makes a missing hasCheck extra fail instead of passing silently.
        assertEquals(123, shadowOf(data).getResultCode());
        assertEquals(0, shadowOf(data).getResultIntent().getIntExtra("hasCheck", 999));
    }

    @Test
    public void accountLogPagesAndWithdrawsTheWholeBalance() {
        AppRun.login("13800100002");
        // Moves the server clock to 23:00, so entries stamped from here on carry that hour.
        AppRun.clockTo(23);
        earn();
        // One earning plus ten 0.01 withdrawals give 11 log entries; the first page is expected to
        // show 10, and the next page adds the 11th.
        for (int i = 0; i < 10; i++) {
            assertEquals(0, AppRun.request((c, cb) -> HttpRequest.getInstence().withdrawals(c, "0.01", cb)).optInt("code"));
        }
        String left = balance();
        CarFeeActivity log = Robolectric.buildActivity(CarFeeActivity.class,
                new Intent(app, CarFeeActivity.class)).setup().get();
        AppRun.waitFor(() -> text(log, R.id.cf_fee).length() > 0);
        assertEquals(left, text(log, R.id.cf_fee));
        ListView rows = log.findViewById(R.id.cf_list);
        assertEquals(10, rows.getAdapter().getCount());
        // stamped after 23:00, shown on the 24-hour clock
        assertEquals("23", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_car_time))
                .getText().toString().substring(11, 13));

        // dragging to the bottom loads the next page, again after one failed; an empty one ends the log
        AppRun.server.outage(1);
        // outage(1) fails just this request, so a toast appears. The second drag retries the same
        // page, and the third gets an empty page that shows the end text.
        dragToBottom(log);
        AppRun.waitFor(() -> "访问失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        dragToBottom(log);
        AppRun.waitFor(() -> rows.getAdapter().getCount() == 11);
        dragToBottom(log);
        AppRun.waitFor(() -> text(log, R.id.cf_jiazai).equals("没有更多了"));
        assertEquals(11, rows.getAdapter().getCount());

        log.tixian(null);
        // tixian starts TiXianActivity with the balance, which must appear in tx_sum.
        TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class, AppRun.nextStarted(log)).setup().get();
        assertEquals(left, text(withdraw, R.id.tx_sum));
        // tx_all withdraws the whole balance, so the server's balance must read 0.00 afterwards.
        withdraw.tx_all(null);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(message().startsWith("已提交提现申请"));
        assertEquals("0.00", balance());
    }

    /**
     * Scrolls the ScrollView to its content's height and hands a MOVE event to the activity's own
     * onTouch handler, which is what starts the next page. Idling 100ms first lets pending posts
     * and layout run, and 2000ms after lets delayed work finish.
     */
    private static void dragToBottom(CarFeeActivity log) {
        AppRun.idleFor(100);
        ScrollView scroll = log.findViewById(R.id.cf_scroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        log.onTouch(scroll, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, 0, 0));
        AppRun.idleFor(2000);
    }

    @Test
    public void withdrawalsTheServerOrTheScreenRefuse() {
        AppRun.login("13800100003");
        // Starts with a balance of 0.00, so any positive amount exceeds it.
        TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class,
                new Intent(app, TiXianActivity.class).putExtra("sum", "0.00")).setup().get();
        // An empty amount is refused by the screen's own message dialog, and no AlertDialog
        // appears.
        withdraw.tx_part(null);
        assertEquals("请输入要提现的金额",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_content)).getText().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) withdraw.findViewById(R.id.tx_edit)).setText("5");
        assertEquals("提现金额不能超过余额", refusal(withdraw));
        // The one failed request surfaces as the connection message.
        AppRun.server.outage(1);
        assertEquals("连接异常，请稍后重试", refusal(withdraw));

        String key = ComparatorUtil.KEY;
        // Signing with a different key makes the server reject the signature. The key is put back
        // so the next request is signed correctly.
        ComparatorUtil.KEY = "another";
        assertEquals("签名错误", refusal(withdraw));
        ComparatorUtil.KEY = key;

        // Without the stored token the server reports the session as expired.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("key").commit();
        assertEquals("登录已过期，请重新登录", refusal(withdraw));
    }

    private static String refusal(TiXianActivity withdraw) {
        // Reset first, so waitFor sees the dialog this call raises and not one from the previous
        // call.
        ShadowAlertDialog.reset();
        withdraw.tx_part(null);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return message();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A passenger's order grabbed and driven through the app's requests, then paid in cash; returns the balance. */
    private String earn() {
        // Grabs, arrives, boards and finishes a passenger's order, each step expecting code 0. A
        // cash payment then credits the driver.
        HttpRequest http = HttpRequest.getInstence();
        String sn = AppRun.server.placeOrder("13900100002", "乘客", "39.90,116.40", "天安门", "39.95,116.45", "望京", "2");
        assertEquals(0, AppRun.request((c, cb) -> http.getOrder(c, sn, cb)).optInt("code"));
        assertEquals(0, AppRun.request((c, cb) -> http.arrive(c, sn, cb)).optInt("code"));
        assertEquals(0, AppRun.request((c, cb) -> http.onCar(c, sn, cb)).optInt("code"));
        assertEquals(0, AppRun.request((c, cb) -> http.finish(c, sn, cb)).optInt("code"));
        assertTrue(AppRun.server.pay(sn, "cash"));
        return balance();
    }

    private String balance() {
        // Page 1 of the account log carries the current balance as user_money.
        return AppRun.request((c, cb) -> HttpRequest.getInstence().accountLog(c, 1, cb)).optJSONObject("data").optString("user_money");
    }
}
