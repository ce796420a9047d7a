/*
 * Robolectric tests of the personal screens: the order list and its paging, order detail with its
 * payment state, avatar upload, and the fee and withdrawal screens. Orders are placed on the
 * AppRun server and moved through taking, boarding and finishing by direct HttpRequest calls made
 * blocking with OrderHallTest.call, so each screen opens on data already in place. The open helper
 * builds a screen and waits until a chosen text view has text, which shows that its first data has
 * arrived.
 */
package com.lanlelix.activity;

import static com.lanlelix.activity.OrderHallTest.A;
import static com.lanlelix.activity.OrderHallTest.B;
import static com.lanlelix.activity.OrderHallTest.FROM;
import static com.lanlelix.activity.OrderHallTest.TO;
import static com.lanlelix.activity.OrderHallTest.call;
import static com.lanlelix.activity.OrderHallTest.started;
import static com.lanlelix.activity.OrderHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.fragment.FragmentMainOrder;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.tool.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older personal pages, order detail, profile and avatar, account and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * The app's own HttpRequest instance, used to take, board, finish and collect orders directly.
     */
    private final HttpRequest api = HttpRequest.getInstence();

    @Before
    public void setUp() {
        AppRun.start();
    }

    /** An order the logged-in driver took: a reservation when startTime is not 0. */
    private String taken(String passenger, long startTime) {
        // Live orders carry a tip of 2 and reservations 0; the getOrder call is what makes the
        // logged-in driver the taker.
        String sn = startTime == 0 ? AppRun.server.placeOrder(passenger, "王先生", FROM, A, TO, B, "2")
                : AppRun.server.placeReservation(passenger, "李女士", FROM, A, TO, B, "0", startTime);
        call(done -> api.getOrder(App.getContext(), sn, done));
        return sn;
    }

    /** A live order taken and driven to the destination with the given seconds on board. */
    private String driven(String passenger, long seconds) {
        String sn = taken(passenger, 0);
        // Boarding, then the clock advance, then finishing, in that order, so the given seconds
        // fall between boarding and finishing.
        call(done -> api.onCar(App.getContext(), sn, done));
        AppRun.server.advanceClock(seconds);
        call(done -> api.finish(App.getContext(), sn, done));
        return sn;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent, int shownId) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen counts as loaded once the chosen text view is non-empty.
        AppRun.waitFor(() -> text(activity, shownId).length() > 0);
        return activity;
    }

    private static LineItemXiangQing detail(String oid) {
        return open(LineItemXiangQing.class, new Intent(App.getContext(), LineItemXiangQing.class)
                .putExtra("oid", oid).putExtra("o_type", "实时订单"), R.id.tv_lix_zhuangtai);
    }

    /** The colour of the icon before the text: the layout's plain one, or the chosen way to pay's. */
    private static int iconColor(Activity screen, int id) {
        // Index 0 of getCompoundDrawables is the left drawable; its colour is read as the default
        // colour of the GradientDrawable's state list.
        return ((GradientDrawable) ((TextView) screen.findViewById(id)).getCompoundDrawables()[0]).getColor().getDefaultColor();
    }

    @Test
    public void ordersPageAndAReservationContinues() {
        AppRun.login("13900220001");
        // Ten live orders plus one reservation 7200 seconds (two hours) ahead make eleven, one
        // more than the first page of ten.
        for (int i = 0; i < 10; i++) {
            taken("1370022000" + i, 0);
        }
        String reservation = taken("13700220010", AppRun.server.now() + 7200);
        PersonActivity person = open(PersonActivity.class, null, R.id.tv_person_name);
        ListView orders = person.findViewById(R.id.lv_order);
        ListAdapter rows = ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter();
        AppRun.waitFor(() -> rows.getCount() == 10);
        // a page that fails to come is asked for again on the next tap
        AppRun.server.outage(1);
        person.findViewById(R.id.load).performClick();
        AppRun.waitFor(() -> !person.dialogLoading.isShowing());
        person.findViewById(R.id.load).performClick();
        AppRun.waitFor(() -> rows.getCount() == 11);
        person.findViewById(R.id.load).performClick();
        // A third tap after the last order must add nothing; one idle second lets a wrong addition
        // show.
        AppRun.idleFor(1000);
        assertEquals(11, rows.getCount());

        View row = rows.getView(0, null, orders);
        assertEquals(A, text(row, R.id.tv_order_start));
        assertEquals(B, text(row, R.id.tv_order_end));
        row.performClick();
        Intent opened = AppRun.nextStarted(person);
        assertEquals("预约订单", opened.getStringExtra("o_type"));
        LineItemXiangQing detail = open(LineItemXiangQing.class, opened, R.id.tv_lix_zhuangtai);
        // A reservation the driver took shows 已抢单, and its continue button opens the trip and sets
        // mOid.
        assertEquals("已抢单", text(detail, R.id.tv_lix_zhuangtai));
        detail.findViewById(R.id.tv_lix_jixu).performClick();
        Intent trip = started(detail);
        assertEquals(MainGetOrderActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(reservation, trip.getStringExtra("oid"));
        assertEquals(reservation, FragmentMainOrder.mOid);
    }

    @Test
    public void detailMinutesPayIconAndReminder() {
        AppRun.login("13900220002");
        String unpaid = driven("13700220020", 150);
        // Asking for payment leaves the order 待付款; 150 seconds shows as 2 minutes, and continue is
        // hidden.
        call(done -> api.collection(App.getContext(), unpaid, 0, done));
        LineItemXiangQing asking = detail(unpaid);
        assertEquals("待付款", text(asking, R.id.tv_lix_zhuangtai));
        assertEquals("用时2分钟", text(asking, R.id.tv_lix_time));
        assertEquals(View.GONE, asking.findViewById(R.id.tv_lix_jixu).getVisibility());
        asking.findViewById(R.id.tv_lix_tixing).performClick();
        AppRun.waitFor(() -> "提醒付款成功".equals(ShadowToast.getTextOfLatestToast()));

        String paid = driven("13700220021", 0);
        assertTrue(AppRun.server.pay(paid, "alipayApp"));
        LineItemXiangQing done = detail(paid);
        assertEquals("已完成", text(done, R.id.tv_lix_zhuangtai));
        assertEquals(View.GONE, done.findViewById(R.id.tv_lix_tixing).getVisibility());
        // Paid through alipayApp, so the zhifubao icon takes the primary colour while the cash
        // icon keeps the layout's plain colour.
        assertEquals(done.getResources().getColor(R.color.primary), iconColor(done, R.id.tv_lix_zhifubao));
        assertEquals(0xFFFFE0B2, iconColor(done, R.id.tv_lix_xianjin));
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
        AppRun.login("13900220003");
        PersonInformation info = open(PersonInformation.class, null, R.id.tv_person_name);
        assertEquals("5.0", text(info, R.id.tv_rankingmessage));
        // A 40 by 40 picture, saved as PNG and registered under a content Uri, so the album path
        // can read it back.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(App.getContext().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Index 0 is the camera path, whose result carries the bitmap as data; index 1 is the
        // album path, carrying the Uri. The arrays line up with buttons.
        Intent[] chosen = {new Intent().putExtra("data", photo), new Intent().setData(picked)};
        // one crop app hands back the bitmap, another a file with the picture
        File file = new File(App.getContext().getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        Intent[] cropped = {new Intent().putExtra("data", photo), new Intent().setData(Uri.fromFile(file))};
        int[] buttons = {R.id.btn_take_photo, R.id.btn_pick_photo};
        for (int i = 0; i < 2; i++) {
            info.findViewById(R.id.tx_portrait).performClick();
            shadowOf(App.getContext()).getLatestPopupWindow().getContentView().findViewById(buttons[i]).performClick();
            // Answering the camera or album request makes the screen start a crop request, which
            // is read next.
            shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen[i]);
            Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // Reset so the wait sees this round's upload toast and not the previous round's.
            ShadowToast.reset();
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped[i]);
            AppRun.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        // the server holds the picture as this driver's avatar
        String avatar = AppRun.request(api::getUserInfo).getJSONObject("data").getJSONObject("result").getString("head_pic");
        Bitmap held = BitmapFactory.decodeStream(new URL(avatar).openStream());
        // Width 40 matches the picture the test made, so the stored avatar is that picture.
        assertEquals(40, held.getWidth());
    }

    @Test
    public void withdrawalsShowTheServersAnswer() {
        AppRun.login("13900220004");
        // Paid in cash, giving one fee row.
        assertTrue(AppRun.server.pay(driven("13700220040", 0), "cash"));
        PersonFeeActivity fees = open(PersonFeeActivity.class, null, R.id.tv_fees);
        AppRun.waitFor(() -> ((ListView) fees.findViewById(R.id.lv_fee)).getAdapter().getCount() == 1);
        fees.findViewById(R.id.tv_get_money).performClick();
        MoneyActivity money = open(MoneyActivity.class, AppRun.nextStarted(fees), R.id.tv_get_fee);
        assertEquals(text(fees, R.id.tv_fees), text(money, R.id.tv_get_fee));

        String[][] steps = {{"1000", "提现金额不能超过余额"}, {"1", "提现申请提交成功"}, {null, "提现申请提交成功"}};
        for (String[] step : steps) {
            // Steps two and three expect the same text, so the toast is reset to keep one step's
            // toast from passing the next.
            ShadowToast.reset();
            if (step[0] != null) {
                ((TextView) money.findViewById(R.id.et_get_money)).setText(step[0]);
            }
            // A null amount leaves the field as the previous step left it and presses bt_get_fee
            // instead of bt_get_money.
            money.findViewById(step[0] != null ? R.id.bt_get_money : R.id.bt_get_fee).performClick();
            AppRun.waitFor(() -> step[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        money.findViewById(R.id.tv_getfee_declare).performClick();
        assertEquals(GetFee.class.getName(), AppRun.nextStarted(money).getComponent().getClassName());
    }
}
