/*
 * Calls MoreActivity's click handlers directly, each with a null view, and checks which screen
 * each one starts. The honour entry starts no screen and only shows an alert dialog, and back
 * finishes the activity.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlelix.AppRun;
import com.lanlelix.activitymore.GuideActivity;
import com.lanlelix.activitymore.MessageActivity;
import com.lanlelix.activitymore.SettingActivity;
import com.lanlelix.tool.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void setUp() {
        AppRun.start();
    }

    @Test
    public void moreOpensItsScreensAndTellsOfTheHonourList() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                new Intent(App.getContext(), MoreActivity.class)).setup().get();
        more.lukuang(null);
        // The road screen is built from the intent lukuang started, and it must not finish itself
        // during setup.
        assertEquals(false, Robolectric.buildActivity(MoreRoadActivity.class, AppRun.nextStarted(more)).setup().get().isFinishing());
        more.zhinan(null);
        assertEquals(GuideActivity.class.getName(), AppRun.nextStarted(more).getComponent().getClassName());
        more.xiaoxi(null);
        assertEquals(MessageActivity.class.getName(), AppRun.nextStarted(more).getComponent().getClassName());
        more.shezhi(null);
        assertEquals(SettingActivity.class.getName(), AppRun.nextStarted(more).getComponent().getClassName());
        // rongyu starts nothing, so its result is read from the latest alert dialog's message
        // through its shadow instead of from a started intent.
        more.rongyu(null);
        assertEquals("功能正在开发中，敬请期待",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        more.back(null);
        assertEquals(true, more.isFinishing());
    }
}
