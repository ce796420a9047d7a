/*
 * Robolectric tests of LoginActivity: a full SMS login that stores a token and opens home, and the
 * checks for a missing phone, a missing code, a wrong code and a badly formed phone. They also
 * cover the 60 second lock on the code button and the warning on the first back press. Messages
 * are read through shown() from the msg_content view of the latest dialog.
 */
package com.lanlelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelix.AppRun;
import com.lanlelix.R;
import com.lanlelix.tool.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

    @Test
    public void emptyFieldsAreRefusedAndTheServersMessageIsShown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no phone, both buttons refuse locally, and no code is ever requested, as the null
        // smsCode confirms.
        login.huoquyanzhengma(null);
        assertEquals("请输入手机号", shown());
        login.login(null);
        assertEquals("请输入手机号", shown());
        text(login, R.id.login_phone, "13800000102");
        login.login(null);
        assertEquals("请输入验证码", shown());
        assertNull(AppRun.server.smsCode("13800000102"));

        // A wrong code and a malformed phone reach the server, and its message text is shown.
        text(login, R.id.login_yanzheng, "000000");
        login.login(null);
        AppRun.waitFor(() -> "验证码错误".equals(shown()));
        text(login, R.id.login_phone, "12345");
        login.huoquyanzhengma(null);
        AppRun.waitFor(() -> "手机号格式不正确".equals(shown()));
        assertFalse(login.isFinishing());
        assertNull(AppRun.nextStarted(login));
    }

    @Test
    public void aSentCodeLocksItsButtonForSixtySeconds() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.login_huoqu);
        text(login, R.id.login_phone, "13800000103");
        login.huoquyanzhengma(null);
        // Sending is asynchronous, so the button locks only after the server answers.
        AppRun.waitFor(() -> !button.isEnabled());
        // After 59s the button still counts down, and 1.5s more passes the 60s lock.
        AppRun.idleFor(59000);
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().matches("\\d+s"));
        AppRun.idleFor(1500);
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
    }

    @Test
    public void oneBackPressOnlyWarns() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A single back press only warns and leaves the activity running.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    private static void text(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The text of the timed message dialog last shown. */
    private static String shown() {
        // Returns null when no dialog has shown or the dialog has no msg_content view.
        TextView msg = ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_content);
        return msg == null ? null : msg.getText().toString();
    }
}
