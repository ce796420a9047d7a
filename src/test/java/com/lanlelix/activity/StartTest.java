/*
 * Robolectric tests of StartActivity, the on-duty screen that receives orders pushed from AppRun's
 * fake server. onDuty puts a driver on duty at a fixed GPS fix and keeps the screen and its list.
 * Orders placed on the server reach the screen only when AppRun.deliverPushesHere runs, and that
 * call returns how many pushes it delivered. Rows are read through the adapter, announcements
 * through the last ShadowLog entry tagged "Speech", and dialogs through ShadowDialog and
 * ShadowAlertDialog; a successful grab is seen as App's order number changing.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.tool.App;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Live orders and reservations pushed to the listening screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set by onDuty, which each test calls before anything else.
     */
    private StartActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        AppRun.start();
    }

    private void onDuty(String phone) {
        // The fix is 0.01° of latitude south of every placed start, and 0.01 × 111.32 km gives the
        // 1.1132 km the announcement speaks.
        Location fix = new Location("gps");
        fix.setLatitude(39.90);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        screen = AppRun.onDuty(phone, fix).get();
        list = screen.findViewById(R.id.start_list);
    }

    private String placeLive(String from) {
        // Only the start text varies between live orders, which is what starts() reads to tell the
        // rows apart.
        return AppRun.server.placeOrder("13700000000", "乘客", "39.91,116.40", from, "39.99,116.31", "海淀区", "5");
    }

    private String placeReservation(String tip, long inSeconds) {
        // The reservation starts inSeconds after the server clock, so advanceClock moves it closer
        // to its start time.
        return AppRun.server.placeReservation("13700000001", "乘客甲", "39.91,116.40", "东城区", "39.99,116.31", "海淀区",
                tip, AppRun.server.now() + inSeconds);
    }

    private String starts() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, and the start texts are joined with single
            // spaces.
            sb.append(((TextView) row(i).findViewById(R.id.item_dd_start)).getText()).append(' ');
        }
        // trim drops the trailing space, and an empty list gives "".
        return sb.toString().trim();
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String spoken() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Speech");
        // Gives "" when nothing has been spoken yet, otherwise the latest message.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pushedLiveOrderIsListedSpokenAndGrabbedThenRestCloses() {
        onDuty("13900000401");
        String sn = placeLive("东城区|||王府井");
        assertEquals(1, AppRun.deliverPushesHere());
        assertEquals(1, list.getAdapter().getCount());
        // The announcement uses the raw start with "|||", while the row below splits it onto two
        // lines.
        assertEquals("实时订单！，距离您,1.1132公里，乘客在东城区|||王府井,,要去往海淀区", spoken());
        View row = row(0);
        assertEquals("东城区\n王府井", ((TextView) row.findViewById(R.id.item_dd_start)).getText().toString());

        row.findViewById(R.id.item_dd_qiang).performClick();
        // The grab is asynchronous; it is done once App holds this order number.
        AppRun.waitFor(() -> sn.equals(App.getContext().getOid()));
        assertEquals(0, list.getAdapter().getCount());
        // A grab also stores the order's start coordinates on App and removes the row.
        assertEquals("39.91,116.40", App.getContext().getStartL());
        // UnderwayActivity starts after a delay, so one second is idled first.
        AppRun.idleFor(1000);
        assertEquals(UnderwayActivity.class.getName(), AppRun.nextStarted(screen).getComponent().getClassName());

        screen.findViewById(R.id.start_end).performClick();
        AppRun.waitFor(screen::isFinishing);
    }

    @Test
    public void rowsLeaveWhenDroppedCancelledLapsedOrNoLongerThere() {
        onDuty("13900000402");
        placeLive("A");
        String cancelled = placeLive("B");
        placeLive("C");
        placeLive("D");
        AppRun.deliverPushesHere();
        assertEquals("A B C D", starts());

        // Dropping removes A from the list at once, without any push.
        row(0).findViewById(R.id.item_dd_fang).performClick();
        assertEquals("B C D", starts());
        // A passenger's cancellation reaches the list only through a push, so B leaves on
        // delivery.
        AppRun.server.cancelByPassenger(cancelled);
        AppRun.deliverPushesHere();
        assertEquals("C D", starts());

        // After 121 seconds of server time, grabbing D is answered by spoken text and D's row
        // leaves; C then goes on the next delivery.
        AppRun.server.advanceClock(121);
        row(1).findViewById(R.id.item_dd_qiang).performClick();
        AppRun.waitFor(() -> spoken().equals("无此订单！"));
        assertEquals("C", starts());
        AppRun.deliverPushesHere();
        assertEquals("", starts());
        // No grab succeeded in this test, so App's order number is still null.
        assertEquals(null, App.getContext().getOid());
    }

    @Test
    public void grabAfterLoginElsewhereSaysExpiredAndKeepsTheRow() {
        onDuty("13900000403");
        placeLive("A");
        AppRun.deliverPushesHere();
        // Another login for the same phone ends this session, so the grab is refused with a
        // login-expired message and the row stays.
        AppRun.loginElsewhere("13900000403");
        row(0).findViewById(R.id.item_dd_qiang).performClick();
        AppRun.waitFor(() -> screen.messageDialgo != null);
        assertEquals("登录过期！", ((TextView) screen.messageDialgo.findViewById(R.id.msg_content)).getText().toString());
        assertEquals("A", starts());
    }

    @Test
    public void pushedReservationIsGrabbedThenTheReminderCallsAndSetsOut() {
        onDuty("13900000501");
        String sn = placeReservation("5", 3600);
        assertEquals(1, AppRun.deliverPushesHere());
        // A reservation arrives as a dialog, not as a list row; its tip text shows the amount on a
        // second line.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("小费\n5元", ((TextView) offer.findViewById(R.id.yy_xiaofei)).getText().toString());
        assertTrue(spoken().startsWith("预约订单，开始时间"));
        offer.findViewById(R.id.yy_qiang).performClick();
        AppRun.waitFor(() -> sn.equals(App.getContext().getOid()));
        // A successful grab closes the offer dialog.
        assertFalse(offer.isShowing());

        // Half an hour of server time on a reservation one hour away brings exactly one reminder
        // push.
        AppRun.server.advanceClock(1800);
        assertEquals(1, AppRun.deliverPushesHere());
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("乘客甲", ((TextView) reminder.findViewById(R.id.yytx_name)).getText().toString());
        // The phone button opens the dialer with the passenger's number, not a direct call.
        reminder.findViewById(R.id.yytx_phone).performClick();
        Intent dial = AppRun.nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
        reminder.findViewById(R.id.yytx_qicheng).performClick();
        AppRun.waitFor(() -> screen.messageDialgo != null);
        assertEquals("起程成功", ((TextView) screen.messageDialgo.findViewById(R.id.msg_content)).getText().toString());
        // As after a live grab, the trip screen starts only after a delay.
        AppRun.idleFor(2000);
        assertEquals(UnderwayActivity.class.getName(), AppRun.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void reservationWithoutTipCancelledOrLaterClosesItsDialog() {
        onDuty("13900000502");
        String cancelled = placeReservation("0", 7200);
        AppRun.deliverPushesHere();
        Dialog offer = ShadowDialog.getLatestDialog();
        // A tip of "0" hides the tip view.
        assertEquals(View.INVISIBLE, offer.findViewById(R.id.yy_xiaofei).getVisibility());
        AppRun.server.cancelByPassenger(cancelled);
        offer.findViewById(R.id.yy_qiang).performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Grabbing a reservation the passenger has already cancelled fails with this alert.
        assertEquals("抢单失败，尝试重试或联系管理员", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppRun.deliverPushesHere();
        // The offer dialog stays open after the failure and closes only when the cancellation push
        // is delivered.
        assertFalse(offer.isShowing());

        String soon = placeReservation("0", 1000);
        AppRun.deliverPushesHere();
        ShadowDialog.getLatestDialog().findViewById(R.id.yy_qiang).performClick();
        AppRun.waitFor(() -> soon.equals(App.getContext().getOid()));
        // Starting 1000 seconds ahead, one more second is enough for the reminder push, whereas
        // the one-hour reservation needed 1800.
        AppRun.server.advanceClock(1);
        assertEquals(1, AppRun.deliverPushesHere());
        Dialog reminder = ShadowDialog.getLatestDialog();
        // This button only closes the reminder, without setting out.
        reminder.findViewById(R.id.yytx_shaohou).performClick();
        assertFalse(reminder.isShowing());
    }
}
