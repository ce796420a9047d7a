package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanlelix.AppRun;
import com.lanlelix.tool.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void setUp() {
        AppRun.start();
    }

    @Test
    public void loginWithTheTextedCodeStoresTheSessionAndOpensHome() {
        Intent next = AppRun.login("13800000001");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("key", "").isEmpty());
    }
}
