/*
 * Robolectric tests of the login screen against the stub server: a member signing in with phone
 * and password, a wrong password, and entering as a guest once both agreement boxes are ticked.
 * setUp fetches the shared server and runs SharedPreferencesUtils.relese() before the activity is
 * built, so the screen reads preferences after that call. Each test then drives the views and
 * checks the next started activity or the latest toast.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.imsdk.v2.V2TIMManager;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A1 log in with phone and password, A2 enter as guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Server.get();
        SharedPreferencesUtils.relese();
        // setup() takes the activity through create, start and resume, so its views exist for
        // logIn and the button taps.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent started() throws Exception {
        // The login reply comes back asynchronously, so the helper waits until a start is queued;
        // getNextStartedActivity then removes it, so each call consumes one intent.
        Server.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void memberLogsInAndIsRemembered() throws Exception {
        long id = Server.member("13900000001", "pass01");
        logIn("13900000001", "pass01");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The IM login user is the numeric member id the server returned, as a string.
        assertEquals(String.valueOf(id), V2TIMManager.getInstance().getLoginUser());
        assertEquals("13900000001", SharedPreferencesUtils.getLoginName(app));
        assertTrue(SharedPreferencesUtils.getAutoLoginStatus(app));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Server.member("13900000002", "pass02");
        logIn("13900000002", "wrong");
        Server.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Null here means the failed login queued no screen start.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guestNeedsBothAgreementsOnFirstOpen() throws Exception {
        login.findViewById(R.id.right_button).performClick();
        // With both boxes unticked the tap is refused at once, so the toast is read without
        // waiting.
        assertEquals("需要同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.user_agreement_checkbox)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.privacy_policy_checkbox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        login.findViewById(R.id.right_button).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Guest entry registers a user: the id stored in preferences must be a key in the server's
        // users map.
        assertTrue(Server.get().users.containsKey(SharedPreferencesUtils.getUserID(app)));
    }
}
