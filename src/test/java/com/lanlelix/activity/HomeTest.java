/*
 * Robolectric tests of HomeActivity, with PlacesShadow so that reverse geocoding of any point
 * returns PlacesShadow.place. One test logs in, simulates a location, presets Data's counters, and
 * checks the labels, the saved user_id and the address. It then checks the start button, which is
 * enabled 800ms later and opens StartActivity, and the profile and more buttons. The other test
 * checks that a missing session, an unknown token and a wrongly signed token each send the user to
 * LoginActivity, with the preferences cleared.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.PlacesShadow;
import com.lanlelix.R;
import com.lanlelix.tool.App;
import com.lanlelix.tool.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home screen after login, its location, user info, going on duty, and an expired session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesShadow.class)
public class HomeTest {
    private SharedPreferences user;

    @Before
    public void setUp() {
        AppRun.start();
        // The preferences file where the session token, secret and user_id are stored.
        user = App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void aFixEnablesGoingOnDutyWhichOpensTheOrderScreen() {
        Intent intent = AppRun.login("13800000301");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Data's statics must be set before the activity is built, because home renders them on
        // create; num 3 shows as 已抢3单.
        Data.num = "3";
        Data.money = "45.50";

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals("已抢3单", ((TextView) home.findViewById(R.id.home_sum)).getText().toString());
        assertEquals("45.50", ((TextView) home.findViewById(R.id.home_money)).getText().toString());
        // user_id is written only once the user info request answers, so the test waits for it.
        AppRun.waitFor(() -> !user.getString("user_id", "").isEmpty());
        assertEquals(Data.user_id, user.getString("user_id", ""));
        assertEquals(PlacesShadow.place, ((TextView) home.findViewById(R.id.home_address)).getText().toString());
        // The start button stays disabled until 800ms of looper time pass.
        assertFalse(home.findViewById(R.id.home_start).isEnabled());
        AppRun.idleFor(800);
        assertTrue(home.findViewById(R.id.home_start).isEnabled());

        home.findViewById(R.id.home_start).performClick();
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(home)) != null);
        assertEquals(StartActivity.class.getName(), next[0].getComponent().getClassName());
        // nextStarted removes the intent it returns, so each call yields the next started screen.
        home.home_center(null);
        assertEquals(PersonageActivity.class.getName(), AppRun.nextStarted(home).getComponent().getClassName());
        home.home_more(null);
        assertEquals(MoreActivity.class.getName(), AppRun.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void noSessionOrAnExpiredOneGoesBackToLogin() {
        HomeActivity none = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(none).getComponent().getClassName());
        assertTrue(none.isFinishing());
        AppRun.waitFor(() -> AppRun.nextStarted(none) != null); // its user info request, refused too

        // -100: a token the server doesn't know; -101: a known token signed with the wrong secret
        AppRun.login("13800000302");
        String token = user.getString("key", "");
        // The first round uses a token the server does not know; the second pairs the real token
        // with a wrong secret.
        for (String[] session : new String[][]{{"unknown-token", "x"}, {token, "wrong-secret"}}) {
            user.edit().putString("key", session[0]).putString("secret_key", session[1]).commit();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            AppRun.waitFor(home::isFinishing);
            assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(home).getComponent().getClassName());
            // A refused session clears every user preference, the phone included, so the phone is
            // put back before the next round.
            assertTrue(user.getAll().isEmpty());
            user.edit().putString("phone", "13800000302").commit();
        }
    }
}
