/*
 * Robolectric tests of AppStartActivity. On the first launch the splash opens WelcomeActivity
 * after a delay between 2400 and 2500 ms, and entering from there opens HomeActivity. A later
 * launch goes straight home. A user_id saved in the "user" preferences is copied into
 * Data.user_id, and a trace history is then recorded under that id.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.lanlelix.AppRun;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash opens the guide on the first start, home later; a saved user_id starts the trace. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppRun.start();
    }

    @Test
    public void firstStartShowsTheGuideOnceThenHome() {
        AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // At 2400ms nothing has started yet; 100ms more crosses the splash delay.
        AppRun.idleFor(2400);
        assertNull(AppRun.nextStarted(splash));
        AppRun.idleFor(100);
        Intent guide = AppRun.nextStarted(splash);
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        // Entering from the guide records that it was seen, so later launches skip it.
        welcome.enter(null);
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        AppStartActivity later = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // A second launch opens home directly, because the first-start state persisted.
        AppRun.idleFor(2500);
        assertEquals(HomeActivity.class.getName(), AppRun.nextStarted(later).getComponent().getClassName());
    }

    @Test
    public void aSavedUserIdStartsTheTraceUnderThatId() throws Exception {
        Context app = App.getContext();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // A location is simulated before launch, so the trace has a point to record.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // commit writes synchronously, so the splash reads the id on create.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user_id", "start-7").commit();

        Robolectric.buildActivity(AppStartActivity.class).setup();
        assertEquals("start-7", Data.user_id);

        final String[] answer = new String[1];
        // Queries the processed history for entity start-7 over the widest time range. The failure
        // callback is empty, so a failed query shows up as waitFor timing out after 15s.
        new LBSTraceClient(app).queryProcessedHistoryTrack(0, "start-7", 0, 0, 0, Integer.MAX_VALUE, 100, 1,
                new OnTrackListener() {
                    @Override
                    public void onRequestFailedCallback(String message) {
                    }

                    @Override
                    public void onQueryHistoryTrackCallback(String message) {
                        answer[0] = message;
                    }
                });
        AppRun.waitFor(() -> answer[0] != null);
        // At least one recorded point shows that the trace ran under the saved id.
        assertTrue(new JSONObject(answer[0]).getInt("size") >= 1);
    }
}
