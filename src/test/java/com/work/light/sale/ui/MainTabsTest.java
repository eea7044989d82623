/*
 * Robolectric tests of the main screen's Me and Home tabs, after signing in through the Session or
 * Screens helpers or by letting the splash screen do it. The me helper builds MainActivity, turns
 * the pager to page 2 and waits until the profile name is bound; opened taps a row, waits for a
 * start, checks its class and consumes that intent. Server state is shaped beforehand: coins
 * credited, one request made to fail once through failNext, or a stored user's field cleared by
 * reflection. The Home test also drives the location listener by hand and checks the client stops
 * with the screen.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.databinding.FragmentSlideBinding;
import com.work.light.sale.fragment.HomeFragment;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A26 the Me tab, A25 agent tasks, A27 the Home tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Server.get();
        SharedPreferencesUtils.relese();
    }

    /** The main screen on its Me tab, once the profile has come. */
    static MainActivity me(String name) throws Exception {
        // Page index 2 is the Me tab; the wait needs top_view to exist first, because its binding
        // is looked up through it, then the name to match, which only happens once the profile
        // reply is bound.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_apsts)).setCurrentItem(2);
        Server.waitFor(() -> main.findViewById(R.id.top_view) != null
                && slide(main).nameTV.getText().toString().equals(name));
        return main;
    }

    private static FragmentSlideBinding slide(MainActivity main) {
        // findBinding returns the binding attached to the top_view layout, giving typed access to
        // the tab's text views.
        return DataBindingUtil.findBinding(main.findViewById(R.id.top_view));
    }

    private static Intent opened(Activity from, int row, Class<?> screen) throws Exception {
        tap(from.findViewById(row));
        // Some rows start their screen only after a server reply, hence the wait;
        // getNextStartedActivity removes the intent, so the next opened call sees only its own.
        Server.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void meTabShowsTheMemberAndOpensItsRows() throws Exception {
        long id = Session.signIn("13400000001");
        // The 25000 coins are credited before the screen loads, so the count is expected in the
        // shortened form checked below rather than as the raw number.
        Server.get().coins(Server.get().users.get(id), 25000, "0", null, null);
        MainActivity main = me("用户" + id);
        FragmentSlideBinding slide = slide(main);
        Server.waitFor(() -> slide.goldCountsTv.getText().toString().equals("2万+"));
        assertEquals("0", slide.followCountsTv.getText().toString());
        assertEquals("0天", slide.durationTv.getText().toString());
        // An ordinary member shows the VIP badge, with the binding and agent rows hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.userType_vip_iv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.binding_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.agent_layout).getVisibility());

        opened(main, R.id.gold_layout, MyGoldActivity.class);
        opened(main, R.id.me_code_iv, MyCodeActivity.class);
        opened(main, R.id.userInfo_layout, EditInfoActivity.class);
        // The settings screen gets the member flag in the intent_bundle bundle; a signed-in member
        // carries "1".
        Bundle setting = opened(main, R.id.setting_layout, SettingActivity.class).getBundleExtra("intent_bundle");
        assertEquals("1", setting.getString("vip_flag"));
    }

    @Test
    public void meTabWithoutTheProfileOrItsMemberFlag() throws Exception {
        Client member = Screens.signIn("13400000003");
        java.util.Set<String> failNext = Server.get().failNext;
        // failNext names requests the server fails; the test then waits for this entry to be
        // removed.
        failNext.add("app/getUseInfo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_apsts)).setCurrentItem(2);
        // Once the entry is gone the profile request has been made and failed, so the taps below
        // run on a screen without a profile.
        Server.waitFor(() -> !failNext.contains("app/getUseInfo"));
        // no profile: the avatar has nothing to show, the settings keep their member check
        tap(main.findViewById(R.id.headIcon));
        // With no profile loaded, tapping the avatar starts nothing.
        assertNull(shadowOf(main).peekNextStartedActivity());
        Bundle setting = opened(main, R.id.setting_layout, SettingActivity.class).getBundleExtra("intent_bundle");
        assertEquals("0", setting.getString("vip_flag"));
        // a profile that comes without its member flag
        Object user = Server.get().users.get(member.userId);
        // vipFlag is cleared on the server's stored user by reflection, so the next profile reply
        // lacks the flag; the field name must match that class.
        java.lang.reflect.Field vip = user.getClass().getDeclaredField("vipFlag");
        vip.setAccessible(true);
        vip.set(user, null);
        MainActivity loaded = me("用户" + member.userId);
        tap(loaded.findViewById(R.id.my_spce_layout));
        // This start is read from the application's shadow, not the activity's, because that is
        // where it is recorded.
        assertEquals(MySpaceActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Intent settings = opened(loaded, R.id.setting_layout, SettingActivity.class);
        // Builds the settings screen from the captured intent so it has the extras MainActivity
        // sent, then checks its personal-info row opens the editor.
        opened(Robolectric.buildActivity(SettingActivity.class, settings).setup().get(), R.id.person_info_rl, EditInfoActivity.class);
    }

    @Test
    public void guestIsAskedToBindAPhone() throws Exception {
        // With first-open cleared and no stored login, the splash screen leads to the main screen
        // as a guest.
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        Session.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        // The expected name is the server's own record for the user id the guest entry stored.
        MainActivity main = me(AccountTest.user(SharedPreferencesUtils.getUserID(app)).get("userName").getAsString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.binding_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_login_layout).getVisibility());
        tap(main.findViewById(R.id.userInfo_layout));
        // A guest tapping the profile row gets a bind-first toast instead of the editor.
        assertEquals("您还不是会员,请先绑定", ShadowToast.getTextOfLatestToast());
        opened(main, R.id.to_binding_btn, BindingMobileActivity.class);
    }

    @Test
    public void agentOpensItsTasks() throws Exception {
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        // The stored phone, password and auto-login flag let the splash screen sign in without the
        // form; no member is created here, so the stub server must already hold these credentials
        // as an agent.
        SharedPreferencesUtils.setLoginName(app, "13000000000");
        SharedPreferencesUtils.setPassword(app, "agent123");
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        Session.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        MainActivity main = me("客服小轻");
        assertEquals(View.VISIBLE, main.findViewById(R.id.userType_kefu_iv).getVisibility());
        opened(main, R.id.agent_layout, AgentTaskActivity.class);
        // The task screen is built on its own, since opened only checked the class of the intent
        // it captured.
        AgentTaskActivity tasks = Robolectric.buildActivity(AgentTaskActivity.class).setup().get();
        opened(tasks, R.id.chat_room_rl, ApprovalChatActivity.class);
        opened(tasks, R.id.video_approval_rl, ApprovalVideoActivity.class);
        opened(tasks, R.id.space_approval_rl, ApprovalSpaceActivity.class);
    }

    @Test
    public void homeTabSearchesScansAndSavesOneLocationFix() throws Exception {
        Session.signIn("13400000002");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last HomeFragment found; home stays null if none is attached, and the
            // later uses would fail.
            home = fragment instanceof HomeFragment ? (HomeFragment) fragment : home;
        }
        Intent search = opened(main, R.id.search_et, SearchActivity.class);
        // An empty search box still opens search, passing an empty string.
        assertEquals("", search.getStringExtra("intent_content"));

        tap(main.findViewById(R.id.home_scan_iv));
        // Without camera permission the scan icon only shows a toast; granting both permissions on
        // the application lets the same tap start the scanner.
        assertEquals("您需要开启权限才能使用", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent scan = opened(main, R.id.home_scan_iv, com.yzq.zxinglibrary.android.CaptureActivity.class);
        // the scanner reads a code that is not a link
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "闪电售后"));
        // The scanner's answer is fed back as if CaptureActivity had returned; content that is not
        // a link is only echoed in a toast.
        assertEquals("扫码结果：闪电售后", ShadowToast.getTextOfLatestToast());

        // AMap is started for one fix, which never comes here: the fix is handed to its listener
        assertTrue(home.mLocationClient.isStarted());
        // mAMapLocationListener is private, hence reflection; a fix at latitude 31.2304 and
        // longitude 121.4737 must be stored as those exact decimal strings.
        java.lang.reflect.Field listener = HomeFragment.class.getDeclaredField("mAMapLocationListener");
        listener.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        ((AMapLocationListener) listener.get(home)).onLocationChanged(fix);
        assertEquals("31.2304", SharedPreferencesUtils.getLatitude(app));
        assertEquals("121.4737", SharedPreferencesUtils.getLongitude(app));
        // the client goes with the screen
        AMapLocationClient client = home.mLocationClient;
        // The client reference is kept first because it goes with the fragment; the wait lets the
        // stop land after destroy returns.
        screen.pause().stop().destroy();
        Server.waitFor(() -> !client.isStarted());
    }
}
