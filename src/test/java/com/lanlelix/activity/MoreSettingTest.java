/*
 * Robolectric tests of the settings, about and confirm screens, the road map screen, the location
 * navigation screen, and the compass and honour lists. Each test builds its activities directly
 * and reads the intents they start, either at once through AppRun.nextStarted or through the
 * borrowed started helper, which waits for one. The fix and text helpers come from OrderHallTest,
 * so a simulated location fix drives these map screens the same way it drives the hall there.
 * PlacesShadow is installed for the whole class.
 */
package com.lanlelix.activity;

import static com.lanlelix.activity.OrderHallTest.fix;
import static com.lanlelix.activity.OrderHallTest.started;
import static com.lanlelix.activity.OrderHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixnoro.Compass10;
import com.ixnoro.Compass2;
import com.ixnoro.Compass3;
import com.ixnoro.Guanyu;
import com.lanlelix.AppRun;
import com.lanlelix.PlacesShadow;
import com.lanlelix.R;
import com.lanlelix.amaputils.LocationNaviActivity;
import com.lanlelix.amaputils.SimpleNaviActivity;
import com.lanlelix.config.User;
import com.lanlelix.tool.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The older settings and logout, the road map and navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesShadow.class)
public class MoreSettingTest {

    /**
     * Runs before each test; every test assumes AppRun.start has run before it logs in or builds a
     * screen.
     */
    @Before
    public void setUp() {
        AppRun.start();
    }

    /**
     * Clicks the view and returns the class name of the next intent recorded for from. It does not
     * wait, so it suits only clicks that start their screen at once; a click that starts nothing
     * leaves nextStarted null and getComponent then throws.
     */
    private static String opens(Activity from, View view) {
        view.performClick();
        return AppRun.nextStarted(from).getComponent().getClassName();
    }

    private static void tap(MapView map, double lat, double lng) {
        // Converts the coordinate to screen pixels through the map's own projection, so the tap
        // lands wherever the current camera shows that point.
        Point at = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        // A single ACTION_UP at the projected pixel is the whole tap the map receives.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.waitFor(() -> true);
    }

    @Test
    public void settingsAndLogout() {
        // Logging in may start screens; the loop below drains them from the settings screen's
        // record, so later nextStarted calls return only what the clicks start.
        AppRun.login("13900230001");
        Activity settings = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        while (AppRun.nextStarted(settings) != null) {
            // what the login opened
        }
        settings.findViewById(R.id.tv_connect_us).performClick();
        // Zero is the default passed to getIntExtra, so a missing TAG extra would fail this check
        // rather than pass it.
        assertEquals(3, AppRun.nextStarted(settings).getIntExtra("TAG", 0));
        settings.findViewById(R.id.tv_about).performClick();
        // The about screen is built from the exact intent the settings screen started, so it gets
        // whatever extras settings put there.
        Activity about = Robolectric.buildActivity(MoreSettingAboutActivity.class, AppRun.nextStarted(settings)).setup().get();
        assertEquals("1.0", text(about, R.id.tv_verson));
        assertEquals(Guanyu.class.getName(), opens(about, about.findViewById(R.id.ll_service)));
        Activity confirm = Robolectric.buildActivity(MoreSettingConfirmInforActivity.class).setup().get();
        assertEquals(MoreSettingConfirmInforSuccessActivity.class.getName(), opens(confirm, confirm.findViewById(R.id.bt_ok)));

        // Exit is checked last because it ends the session: afterwards the user sign is empty and
        // all three screens built in this test report finishing.
        assertEquals(LoginActivity.class.getName(), opens(settings, settings.findViewById(R.id.bt_exit)));
        assertEquals("", User.getUserSign(App.getContext()));
        assertTrue(settings.isFinishing() && about.isFinishing() && confirm.isFinishing());
    }

    @Test
    public void roadMapUploadsTheFix() {
        AppRun.login("13900230002");
        ActivityController<MoreRoadActivity> road = Robolectric.buildActivity(MoreRoadActivity.class).setup();
        // The fix comes after setup, so the screen's location request is already registered when
        // it arrives.
        fix(39.90, 116.40);
        MapView map = road.get().findViewById(R.id.mv);
        // One marker, and the camera target equals the fix latitude to within 1e-9.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals(39.90, map.getMap().getCameraPosition().target.latitude, 1e-9);
        // The fix at 39.90, 116.40 reaches the server as the text 39.9,116.4, with trailing zeros
        // dropped.
        AppRun.waitFor(() -> "39.9,116.4".equals(AppRun.server.position("13900230002")));
        // back from the background, the screen locates and uploads again
        road.pause().resume();
        // A second fix after pause and resume must move both the camera and the uploaded position.
        fix(39.95, 116.45);
        assertEquals(39.95, map.getMap().getCameraPosition().target.latitude, 1e-9);
        AppRun.waitFor(() -> "39.95,116.45".equals(AppRun.server.position("13900230002")));
    }

    /** Taps the passenger at lat, lng and navigates the route it opens; returns what is spoken of it. */
    private static String navigateTo(Activity navi, double lat, double lng) {
        // Counting the Speech log lines first makes both the wait and the returned line pick the
        // first line spoken after this route, never one left from an earlier call.
        int spoken = ShadowLog.getLogsForTag("Speech").size();
        tap(navi.findViewById(R.id.map), lat, lng);
        Intent route = started(navi);
        assertEquals(SimpleNaviActivity.class.getName(), route.getComponent().getClassName());
        // The navigation screen is built from the intent exactly as the tapped screen made it.
        Robolectric.buildActivity(SimpleNaviActivity.class, route).setup();
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("Speech").size() > spoken);
        return ShadowLog.getLogsForTag("Speech").get(spoken).msg;
    }

    @Test
    public void passengerMarkerRoutesIntoNavigation() {
        // The two lists pair by index, lat[i] with lon[i], giving two passengers at 39.91,116.41
        // and 39.95,116.45.
        Intent intent = new Intent(App.getContext(), LocationNaviActivity.class)
                .putStringArrayListExtra("lat", new ArrayList<>(List.of("39.91", "39.95")))
                .putStringArrayListExtra("lon", new ArrayList<>(List.of("116.41", "116.45")));
        // a screen opened and left before opens no navigation of its own
        Robolectric.buildActivity(LocationNaviActivity.class, intent).setup().destroy();
        // This second build is the screen the rest of the test uses.
        Activity navi = Robolectric.buildActivity(LocationNaviActivity.class, intent).setup().get();
        fix(39.90, 116.40);
        // the fix stops location, and with it the orientation sensor
        assertTrue(shadowOf(navi.getSystemService(SensorManager.class)).getListeners().isEmpty());
        MapView map = navi.findViewById(R.id.map);
        // Three markers against two passenger entries, so one marker is not a passenger; tapping
        // it at the fix below only shows a toast.
        assertEquals(3, map.getMap().getMapScreenMarkers().size());
        tap(map, 39.90, 116.40);
        assertEquals("请点击乘客位置", ShadowToast.getTextOfLatestToast());
        // each passenger's own straight distance from the fix
        assertEquals("开始导航，全程1401米", navigateTo(navi, 39.91, 116.41));
        assertEquals("开始导航，全程7007米", navigateTo(navi, 39.95, 116.45));
        // Each navigateTo used up its own intent through started, so nothing more has been started
        // by the end.
        assertNull(AppRun.nextStarted(navi));
    }

    @Test
    public void guideAndHonourOpenTheirPages() {
        Activity compass = Robolectric.buildActivity(MoreCompassActivity.class).setup().get();
        compass.findViewById(R.id.rl_new_guide).performClick();
        // The guide list must be visible after the click on rl_new_guide.
        ListView guide = compass.findViewById(R.id.lv_zhinan_one);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Row 0 is built straight from the adapter with no convertView, and the click on its
        // rl_compass_comment is what starts Compass2.
        guide.getAdapter().getView(0, null, guide).findViewById(R.id.rl_compass_comment).performClick();
        assertEquals(Compass2.class.getName(), started(compass).getComponent().getClassName());
        compass.findViewById(R.id.rl_rule_punishment).performClick();
        assertEquals(Compass10.class.getName(), started(compass).getComponent().getClassName());

        Activity honour = Robolectric.buildActivity(MoreHonorActivity.class).setup().get();
        ListView titles = honour.findViewById(R.id.lv_honor);
        // In the honour list it is row 2 that leads to Compass3.
        titles.getAdapter().getView(2, null, titles).findViewById(R.id.rl_compass_comment).performClick();
        assertEquals(Compass3.class.getName(), started(honour).getComponent().getClassName());
        honour.findViewById(R.id.tv_rule).performClick();
        assertEquals(MoreHonorInforActivity.class.getName(), started(honour).getComponent().getClassName());
        // Compass3 is also built with no intent, so its setup must cope without extras.
        Robolectric.buildActivity(Compass3.class).setup();
    }
}
