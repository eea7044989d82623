/*
 * Runs the launcher and follows where it leads, based on the preferences each test sets before it
 * starts: a first open goes to login, a guest is registered and sent to the main screen, a saved
 * name and password sign in, and a kept session lets the user in without them. launch() builds the
 * splash screen and waits for the activity it starts, and the tests check the next screen, the
 * signed-in IM user and the server's users. One test closes the splash screen before its delayed
 * guest step to show the step then does nothing, and another follows through to the main screen's
 * message and Me tabs.
 */
package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.v2.V2TIMManager;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.databinding.FragmentSlideBinding;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** A0: the launcher's four ways in, and the main screen they lead to. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Called only to get the shared Server instance; the result is not used.
        Server.get();
        // a new process: the app's cached preferences are read afresh
        SharedPreferencesUtils.relese();
    }

    /** Starts the launcher and waits for the screen it leads to. */
    private Intent launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The launcher moves on only after its server checks, so the test waits until an activity
        // has been started; peek leaves it in place.
        Server.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstOpenLeadsToLogin() throws Exception {
        // No preferences are set, so this is a first open.
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.login_btn));
    }

    @Test
    public void guestIsRegisteredWithTheDeviceId() throws Exception {
        // Not a first open and no saved login, so the launcher takes the guest path.
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        long guest = SharedPreferencesUtils.getUserID(app);
        // The guest's saved user id is also the one signed in to IM.
        assertEquals(String.valueOf(guest), V2TIMManager.getInstance().getLoginUser());
        assertTrue(Server.get().users.containsKey(guest));
    }

    @Test
    public void leavingBeforeTheGuestStepStartsNoGuestLogin() throws Exception {
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        // The check of the saved session fails, which sends the launcher toward the delayed guest
        // login.
        Server.get().failNext.add("app/getUseInfo");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // the saved session fails: the guest login is two seconds away
        Server.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000);
        splash.pause().stop().destroy();
        // Runs the looper past the delay; the scheduled step must do nothing on a destroyed
        // screen, so no dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void autoLoginWithTheSavedNameAndPassword() throws Exception {
        // Registers a member with this phone number and password and returns the new user id.
        long id = Server.member("13800000001", "secret1");
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        SharedPreferencesUtils.setLoginName(app, "13800000001");
        SharedPreferencesUtils.setPassword(app, "secret1");
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(id), V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void savedSessionLeadsToMainWithItsTabs() throws Exception {
        long id = Server.member("13800000002", "secret2");
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        SharedPreferencesUtils.setLoginName(app, "13800000002");
        SharedPreferencesUtils.setPassword(app, "secret2");
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        // The first launch signs in with the password and leaves the session cookie in place.
        launch();
        // the session cookie is kept; without the saved password only the session can let the user in
        SharedPreferencesUtils.setAutoLoginStatus(app, false);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(id), V2TIMManager.getInstance().getLoginUser());

        // An IM message to the user, so the Messages tab has a conversation to show.
        Server.get().im.send("20001", String.valueOf(id), 1, "你好", null, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_apsts);
        // Main, Messages and Me.
        assertEquals(3, pager.getAdapter().getCount());
        // Messages: the conversation from IM with its unread count
        pager.setCurrentItem(1);
        Server.waitFor(() -> hasText(main, "20001") && hasText(main, "你好"));
        // Me: the profile and the coin figures from the server
        pager.setCurrentItem(2);
        Server.waitFor(() -> main.findViewById(R.id.top_view) != null);
        // The Me tab's header uses data binding, so its fields are read through the binding.
        FragmentSlideBinding me = DataBindingUtil.findBinding(main.findViewById(R.id.top_view));
        // The name comes from the server profile, and the coin figure is 0 because this member was
        // never credited.
        Server.waitFor(() -> me.nameTV.getText().toString().equals("用户" + id) && me.goldCountsTv.getText().toString().equals("0"));
    }

    /**
     * findViewsWithText matches views whose text contains the string, ignoring case, anywhere in
     * the window.
     */
    private static boolean hasText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
