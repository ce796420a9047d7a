package com.lanlelix.activity;

import static com.lanlelix.activity.OrderHallJobTest.FROM;
import static com.lanlelix.activity.OrderHallJobTest.TO;
import static com.lanlelix.activity.OrderHallJobTest.call;
import static com.lanlelix.activity.OrderHallJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the older personal pages, order detail, profile and avatar, account and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class PersonJobTest {
    private final HttpRequest api = HttpRequest.getInstence();

    @Before
    public void setUp() {
        AppRun.start();
    }

    /** An order the logged-in driver has taken; a reservation when startTime is not 0. */
    private String taken(String passenger, long startTime) {
        String sn = startTime == 0
                ? AppRun.server.placeOrder(passenger, "王先生", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", "2")
                : AppRun.server.placeReservation(passenger, "李女士", FROM, "北京市朝阳区国贸", TO, "北京市海淀区中关村", "0", startTime);
        call(done -> api.getOrder(App.getContext(), sn, done));
        return sn;
    }

    /** A taken live order driven to the destination, with the given seconds on board. */
    private String driven(String passenger, long seconds) {
        String sn = taken(passenger, 0);
        call(done -> api.onCar(App.getContext(), sn, done));
        AppRun.server.advanceClock(seconds);
        call(done -> api.finish(App.getContext(), sn, done));
        return sn;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent, int shownId) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.waitFor(() -> text(activity.getWindow().getDecorView(), shownId).length() > 0);
        return activity;
    }

    private static Intent detail(String oid, String type) {
        return new Intent(App.getContext(), LineItemXiangQing.class).putExtra("oid", oid).putExtra("o_type", type)
                .putExtra("lat", "39.94").putExtra("lon", "116.45");
    }

    private static boolean marked(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCompoundDrawables()[0] != null;
    }

    @Test
    public void ordersPageToTheLastAndATakenReservationContinuesIntoTheTrip() {
        AppRun.login("13900220001");
        for (int i = 0; i < 10; i++) {
            taken("1370022000" + i, 0);
        }
        String reservation = taken("13700220010", AppRun.server.now() + 7200);
        PersonActivity person = open(PersonActivity.class, null, R.id.tv_person_name);
        assertEquals("司机0001", text(person.getWindow().getDecorView(), R.id.tv_person_name));
        ListView orders = person.findViewById(R.id.lv_order);
        ListAdapter rows = ((HeaderViewListAdapter) orders.getAdapter()).getWrappedAdapter();
        AppRun.waitFor(() -> rows.getCount() == 10);
        person.findViewById(R.id.load).performClick();
        AppRun.waitFor(() -> rows.getCount() == 11);
        person.findViewById(R.id.load).performClick();
        AppRun.idleFor(1000);
        assertEquals(11, rows.getCount());

        rows.getView(0, null, orders).performClick();
        Intent opened = AppRun.nextStarted(person);
        assertEquals("预约订单", opened.getStringExtra("o_type"));
        LineItemXiangQing detail = open(LineItemXiangQing.class, opened, R.id.tv_lix_zhuangtai);
        assertEquals("已抢单", text(detail.getWindow().getDecorView(), R.id.tv_lix_zhuangtai));
        detail.findViewById(R.id.tv_lix_jixu).performClick();
        Intent[] trip = {null};
        AppRun.waitFor(() -> (trip[0] = AppRun.nextStarted(detail)) != null);
        assertEquals(MainGetOrderActivity.class.getName(), trip[0].getComponent().getClassName());
        assertEquals(reservation, trip[0].getStringExtra("oid"));
        assertEquals(reservation, FragmentMainOrder.mOid);
    }

    @Test
    public void detailShowsWholeMinutesThePayIconAndRemindsOnlyUnpaidOrders() {
        AppRun.login("13900220002");
        String unpaid = driven("13700220020", 150);
        call(done -> api.collection(App.getContext(), unpaid, 0, done));
        LineItemXiangQing asking = open(LineItemXiangQing.class, detail(unpaid, "实时订单"), R.id.tv_lix_zhuangtai);
        assertEquals("待付款", text(asking.getWindow().getDecorView(), R.id.tv_lix_zhuangtai));
        assertEquals("用时2分钟", text(asking.getWindow().getDecorView(), R.id.tv_lix_time));
        assertEquals(View.GONE, asking.findViewById(R.id.tv_lix_jixu).getVisibility());
        asking.findViewById(R.id.tv_lix_tixing).performClick();
        AppRun.waitFor(() -> "提醒付款成功".equals(ShadowToast.getTextOfLatestToast()));

        String paid = driven("13700220021", 0);
        assertTrue(AppRun.server.pay(paid, "alipayApp"));
        LineItemXiangQing done = open(LineItemXiangQing.class, detail(paid, "实时订单"), R.id.tv_lix_zhuangtai);
        assertEquals("已完成", text(done.getWindow().getDecorView(), R.id.tv_lix_zhuangtai));
        assertEquals(View.GONE, done.findViewById(R.id.tv_lix_tixing).getVisibility());
        assertTrue(marked(done, R.id.tv_lix_zhifubao));
        assertTrue(!marked(done, R.id.tv_lix_xianjin) && !marked(done, R.id.tv_lix_weixin));
    }

    @Test
    public void profileShowsAndANewAvatarIsCroppedAndUploadedFromCameraOrAlbum() {
        AppRun.login("13900220003");
        PersonInformation info = open(PersonInformation.class, null, R.id.tv_person_name);
        assertEquals("司机0003", text(info.getWindow().getDecorView(), R.id.tv_person_name));
        assertEquals("5.0", text(info.getWindow().getDecorView(), R.id.tv_rankingmessage));
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        info.findViewById(R.id.tx_portrait).performClick();
        shadowOf(App.getContext()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertNotNull(crop.getData());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppRun.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.tx_portrait).performClick();
        shadowOf(App.getContext()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(App.getContext().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(shadowOf(info).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void accountShowsTheBalanceAndWithdrawalsShowTheServersAnswer() {
        AppRun.login("13900220004");
        String sn = driven("13700220040", 0);
        assertTrue(AppRun.server.pay(sn, "cash"));
        PersonFeeActivity fees = open(PersonFeeActivity.class, null, R.id.tv_fees);
        String balance = text(fees.getWindow().getDecorView(), R.id.tv_fees);
        ListView list = fees.findViewById(R.id.lv_fee);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        fees.findViewById(R.id.tv_get_money).performClick();

        MoneyActivity money = open(MoneyActivity.class, AppRun.nextStarted(fees), R.id.tv_get_fee);
        assertEquals(balance, text(money.getWindow().getDecorView(), R.id.tv_get_fee));
        ((TextView) money.findViewById(R.id.et_get_money)).setText("1000");
        money.findViewById(R.id.bt_get_money).performClick();
        AppRun.waitFor(() -> "提现金额不能超过余额".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) money.findViewById(R.id.et_get_money)).setText("1");
        money.findViewById(R.id.bt_get_money).performClick();
        AppRun.waitFor(() -> "提现申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        money.findViewById(R.id.bt_get_fee).performClick();
        AppRun.waitFor(() -> "提现申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        money.findViewById(R.id.bt_get_fee).performClick();
        AppRun.waitFor(() -> "请输入正确的提现金额".equals(ShadowToast.getTextOfLatestToast()));

        money.findViewById(R.id.tv_getfee_declare).performClick();
        assertEquals(GetFee.class.getName(), AppRun.nextStarted(money).getComponent().getClassName());
        assertNull(AppRun.nextStarted(money));
    }
}
