/*
 * Drives the driver app's guide, message list, settings, about, beginner-guide and content screens
 * under Robolectric, and checks what each one shows and which screen each button starts. Every
 * test begins with AppRun.start(). Tests that need a signed-in driver call AppRun.login, each with
 * a phone number no other test here uses. Screens are built with
 * Robolectric.buildActivity(...).setup(), which runs them through create, start and resume.
 * Started intents are read back with AppRun.nextStarted, and asynchronous results are awaited with
 * AppRun.waitFor before any assertion reads them.
 */
package com.lanlelix.activitymore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.activity.LoginActivity;
import com.lanlelix.activity.MoreActivity;
import com.lanlelix.activity.MoreCompassActivity;
import com.lanlelix.callback.BaseGsonCallBack;
import com.lanlelix.https.HttpManager;
import com.lanlelix.server.HttpRequest;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Url;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The guide, messages, settings, the beginner guide and the content pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * Read when JUnit constructs the test instance, which happens before setUp runs. Every Intent
     * below is built against this context, and the settings test reads the user preferences
     * through it.
     */
    private final Context app = App.getContext();

    @Before
    public void setUp() {
        AppRun.start();
    }

    /**
     * GuideActivity must load Url.sjzn into its WebView and start one screen for each entry
     * button. The click handlers are called directly with a null View, so they must not read their
     * argument. TAG 1 and TAG 2 are the values contentPagesByTag shows to open the penalty-rules
     * page and the FAQ page.
     */
    @Test
    public void guideLoadsItsPageAndOpensItsFourEntries() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(app, GuideActivity.class)).setup().get();
        // Robolectric's WebView shadow records the URL passed to loadUrl without fetching it, so
        // this checks only which page was asked for.
        assertEquals(Url.sjzn, shadowOf((WebView) guide.findViewById(R.id.web)).getLastLoadedUrl());
        guide.howtogetmoney(null);
        // The class name of the intent howtogetmoney started is not checked. The intent is fed to
        // a MoreCompassActivity instead, and the assertion holds only if that screen does not
        // finish itself while setting up from it.
        assertEquals(false, Robolectric.buildActivity(MoreCompassActivity.class, AppRun.nextStarted(guide)).setup().get().isFinishing());
        guide.zhidao(null);
        assertEquals(XinShouActivity.class.getName(), AppRun.nextStarted(guide).getComponent().getClassName());
        guide.chufa(null);
        // getIntExtra falls back to 0 when TAG is missing, a value no button here is expected to
        // send, so a missing extra fails the assertion.
        assertEquals(1, AppRun.nextStarted(guide).getIntExtra("TAG", 0));
        guide.changjian(null);
        assertEquals(2, AppRun.nextStarted(guide).getIntExtra("TAG", 0));
        // Back is delivered straight to onKeyDown, and after it the guide must be finishing.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
    }

    /**
     * Eleven orders make one page of ten messages plus one on the next page. Rows are newest
     * first, so order 10 sits at adapter position 1 and, after loading more, order 0 sits at
     * position 11.
     */
    @Test
    public void messagesListLoadMoreAndRefresh() {
        AppRun.login("13800100004");
        HttpRequest http = HttpRequest.getInstence();
        // work is called with "1" before any order is placed and rest after the last one. The
        // messages the list then shows are the new-order notices for these eleven orders.
        AppRun.request((c, cb) -> http.work(c, "1", cb));
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Each order comes from another passenger phone and carries its index in the pickup
            // address, which is how the rows are told apart below.
            orders.add(AppRun.server.placeOrder("13900100004", "乘客", "39.90,116.40", "天安门" + i, "39.95,116.45", "望京", "0"));
        }
        AppRun.request((c, cb) -> http.rest(c, cb));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class)).setup().get();
        ListView list = messages.findViewById(R.id.lv_msg);
        // The list fills asynchronously, so the test polls until the first page of ten has arrived
        // before reading rows.
        AppRun.waitFor(() -> rows(list) == 10);
        // Position 0 is one of the two adapter positions that rows() leaves out, so position 1
        // holds the newest message.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("实时订单", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("新订单：从天安门10到望京", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The empty page R.id.rl stays hidden while there are messages. noMessagesShowTheEmptyPage
        // checks the opposite case.
        assertEquals(View.GONE, messages.findViewById(R.id.rl).getVisibility());

        // The second page holds the single remaining notice, which takes the count from 10 to 11.
        messages.onLoadMore();
        AppRun.waitFor(() -> rows(list) == 11);
        assertEquals("新订单：从天安门0到望京",
                ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_content)).getText().toString());
        // Refreshing reloads from the first page, so the count drops back to one page of 10
        // instead of staying at 11.
        messages.onRefresh();
        AppRun.waitFor(() -> rows(list) == 10);
        // The orders are cancelled through the passenger's side. This runs only when every
        // assertion above has passed.
        for (String sn : orders) {
            AppRun.server.cancelByPassenger(sn);
        }
    }

    /**
     * A driver that never had an order gets no notices, so the list shows its empty page along
     * with a toast carrying the expected text.
     */
    @Test
    public void noMessagesShowTheEmptyPage() {
        AppRun.login("13800100005");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(app, MessageActivity.class)).setup().get();
        AppRun.waitFor(() -> messages.findViewById(R.id.rl).getVisibility() == View.VISIBLE);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * HttpManager.doObjPost5 must turn a failed request into onFail with the fixed network-error
     * message. onResult records nothing, so only onFail can end the wait.
     */
    @Test
    public void messageRequestTellsItsCallerOfAServerError() {
        // A one-element array is used because a local captured by the anonymous callback must be
        // effectively final. The callback writes into its single cell.
        String[] failed = {null};
        HttpManager.doObjPost5(Url.baseUrl + "/none", null, new BaseGsonCallBack<Object>(Object.class) {
            @Override
            public void onResult(Object data) {
            }

            @Override
            public void onFail(int code, String msg) {
                failed[0] = msg;
            }
        });
        AppRun.waitFor(() -> failed[0] != null);
        assertEquals("网络异常，请重试！", failed[0]);
    }

    /**
     * MoreActivity is built before SettingActivity so that logging out can be seen finishing both.
     * lianxi and fuwutiaokuan start the TAG 3 and TAG 4 content pages, and guanyu starts the about
     * screen.
     */
    @Test
    public void settingsContactAboutTermsAndLogout() {
        AppRun.login("13800100006");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        settings.lianxi(null);
        assertEquals(3, AppRun.nextStarted(settings).getIntExtra("TAG", 0));
        settings.guanyu(null);
        GuanYuActivity about = Robolectric.buildActivity(GuanYuActivity.class, AppRun.nextStarted(settings)).setup().get();
        // The version view banbenhao must read exactly "1.0".
        assertEquals("1.0", text(about, R.id.banbenhao));
        about.fuwutiaokuan(null);
        assertEquals(4, AppRun.nextStarted(about).getIntExtra("TAG", 0));

        // Logging out must empty the whole user preferences file, start LoginActivity, and finish
        // both MoreActivity and the settings screen.
        settings.quitLogin(null);
        assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(settings).getComponent().getClassName());
        assertTrue(more.isFinishing());
        assertTrue(settings.isFinishing());
    }

    /**
     * The content view stays empty until a button is pressed. Each of the four buttons then
     * replaces it with its own text, and only the heading at the start of that text is checked.
     */
    @Test
    public void beginnerGuideShowsTheTextOfEachButton() {
        XinShouActivity guide = Robolectric.buildActivity(XinShouActivity.class,
                new Intent(app, XinShouActivity.class)).setup().get();
        assertEquals("", text(guide, R.id.zd_content));
        guide.jiedan(null);
        assertTrue(text(guide, R.id.zd_content).startsWith("《新手指导-如何听单.抢单.接单》"));
        guide.jiesuan(null);
        assertTrue(text(guide, R.id.zd_content).startsWith("《新手指导-如何收车费的提现》"));
        guide.pingfen(null);
        assertTrue(text(guide, R.id.zd_content).startsWith("《司机评分》"));
        guide.bangzhu(null);
        assertTrue(text(guide, R.id.zd_content).startsWith("《帮助》"));
    }

    /**
     * With no TAG extra, ContentActivity is the message page: it shows nomsg and hides the content
     * text. TAG 1 to 4 each choose a titled page. TAG 3 is checked to show call_us and load
     * Url.lxwm, and TAG 4 is checked to hide call_us.
     */
    @Test
    public void contentPagesByTag() {
        ContentActivity message = content(new Intent(app, ContentActivity.class));
        assertEquals("消息", text(message, R.id.title));
        assertEquals(View.VISIBLE, message.findViewById(R.id.nomsg).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.content).getVisibility());

        // For TAG 1, only the start of the text is checked, not the title.
        assertTrue(text(content(tag(1)), R.id.content).startsWith("《指南-处罚规则》"));
        ContentActivity faq = content(tag(2));
        assertEquals("常见问题", text(faq, R.id.title));
        assertTrue(text(faq, R.id.content).startsWith("司机接单后"));

        ContentActivity contact = content(tag(3));
        assertEquals("联系我们", text(contact, R.id.title));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.call_us).getVisibility());
        assertEquals(Url.lxwm, shadowOf((WebView) contact.findViewById(R.id.web)).getLastLoadedUrl());

        ContentActivity terms = content(tag(4));
        assertEquals("服务条款", text(terms, R.id.title));
        assertTrue(text(terms, R.id.content).startsWith("《服务条款》"));
        assertEquals(View.GONE, terms.findViewById(R.id.call_us).getVisibility());
        // a volume key leaves the page open, Back closes it
        terms.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(!terms.isFinishing());
        terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(terms.isFinishing());
    }

    /**
     * Builds an intent for ContentActivity whose TAG extra picks the page, in the same form the
     * guide and settings buttons send it.
     */
    private Intent tag(int tag) {
        return new Intent(app, ContentActivity.class).putExtra("TAG", tag);
    }

    /**
     * Builds the screen, sets it up through create, start and resume, and returns the activity.
     */
    private static ContentActivity content(Intent intent) {
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /**
     * The message adapter holds two positions beyond the messages, so ten messages give a count of
     * 12. Subtracting 2 turns the adapter count into the message count.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    /**
     * Reads a view's current text by id. A view that is not a TextView throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
