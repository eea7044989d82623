package com.work.light.sale.ui;

import static com.work.light.sale.ui.Session.next;
import static com.work.light.sale.ui.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.http.HttpUtil;
import com.work.light.sale.logical.Action;
import com.work.light.sale.manager.LoginManager;
import com.work.light.sale.manager.RegisterManager;
import com.work.light.sale.manager.ResetPwdManager;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A3 register, A4 agreement, A5-A6 SMS login, A7 reset password, A8 bind phone, A9-A10 account menu and delete, A11-A12 settings and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Server.get starts the server once and removes proxy authentication from the app's shared
        // HTTP client, so it has to run before any screen sends a request.
        Server.get();
        SharedPreferencesUtils.relese();
    }

    private static String code(String phone) throws Exception {
        java.util.Map<String, String> outbox = Server.get().accounts.outbox;
        // The app asks for the code asynchronously, so this blocks until the outbox holds an entry
        // for the phone and then returns it.
        Server.waitFor(() -> outbox.containsKey(phone));
        return outbox.get(phone);
    }

    /** What other clients see of a user. */
    static com.google.gson.JsonObject user(long id) {
        try {
            // An anonList request with one id answers a one-item list; its first entry is the
            // public record that assertions read, such as vipFlag and noticeSoundFlag.
            return Server.post("app/user/anonList?userIdList=" + id).getAsJsonObject("data")
                    .getAsJsonArray("list").get(0).getAsJsonObject();
        } catch (Exception e) {
            // Rethrown unchecked so that user() can be called inside waitFor lambdas, which cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static int loginCode(String phone, String password) throws Exception {
        // Logs in as another client and returns only the envelope code; the assertions below read
        // 0 as accepted and 100 as a wrong password.
        return Server.post("app/login?username=" + phone + "&password=" + password).get("code").getAsInt();
    }

    /** The phone, password and code form of register, reset password and bind phone. */
    private static void fill(Activity form, String phone, String password, String code) {
        ((EditText) form.findViewById(R.id.account_et)).setText(phone);
        ((EditText) form.findViewById(R.id.confirm_pwd_et)).setText(password);
        ((EditText) form.findViewById(R.id.auth_code_et)).setText(code);
    }

    private static void toast(String text) throws Exception {
        // Toasts that follow a server answer come later, so this waits for the latest toast to
        // match instead of asserting at once.
        Server.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerFillsTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.rigister_tv));
        RegisterActivity register = next(login, RegisterActivity.class);
        View getCode = register.findViewById(R.id.get_auth_code_btn);
        View submit = register.findViewById(R.id.submit_btn);
        tap(getCode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // This phone number is refused with login_error_1 before any code is requested.
        fill(register, "2390000001", "abc", "");
        tap(getCode);
        assertEquals(register.getString(R.string.login_error_1), ShadowToast.getTextOfLatestToast());
        fill(register, "13700000001", "abc", "");
        tap(getCode);
        // Blocks until the server has sent a code, so the submits that follow use the real one.
        String code = code("13700000001");
        tap(submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A two-character password is refused by the length check; "abc" passes it.
        fill(register, "13700000001", "ab", code);
        tap(submit);
        assertEquals("密码长度必须大于三位", ShadowToast.getTextOfLatestToast());
        fill(register, "13700000001", "abc", code);
        tap(submit);
        assertEquals("需要同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.user_agreement_checkbox)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.privacy_policy_checkbox)).setChecked(true);
        // Picks a wrong code that cannot equal the sent one: 000000, unless the sent code is
        // 000000, in which case 111111.
        fill(register, "13700000001", "abc", "000000".equals(code) ? "111111" : "000000");
        tap(submit);
        toast("验证码错误");
        fill(register, "13700000001", "abc", code);
        tap(submit);
        // Registration ends asynchronously with a result intent on the register screen; after that
        // the server accepts the new password with code 0.
        Server.waitFor(() -> shadowOf(register).getResultIntent() != null);
        assertEquals(0, loginCode("13700000001", "abc"));

        // Robolectric needs receiveResult to pass the register result back to the login screen,
        // which then fills the username field from it.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("13700000001", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
    }

    @Test
    public void leavingRegisterBeforeTheCodeIsSentShowsNothingMore() throws Exception {
        // The controller is kept so the screen can be destroyed while its code request is still in
        // flight.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        fill(register.get(), "13700000008", "abc", "");
        tap(register.get().findViewById(R.id.get_auth_code_btn));
        register.pause().stop().destroy();
        code("13700000008");
        // After the server has sent the code, a further second of real time gives any late
        // callback a chance to run; none of them may show a toast.
        long settled = System.currentTimeMillis() + 1000;
        Server.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensItsPageAndLinksInANewScreen() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register.findViewById(R.id.user_agreement_tv));
        AboutActivity about = next(register, AboutActivity.class);
        assertEquals(about.getString(R.string.user_agreement), ((TextView) about.findViewById(R.id.title)).getText().toString());
        WebView web = about.findViewById(R.id.user_agreement_webView);
        assertEquals(Action.AGREEMENT, shadowOf(web).getLastLoadedUrl());

        // true means the page's client handles the link itself, here by opening SonAboutActivity
        // titled for that page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://files.service.example/apk/third_sdk.html"));
        SonAboutActivity son = next(about, SonAboutActivity.class);
        assertEquals("接入第三方SDK目录", ((TextView) son.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void smsLoginWithTheCodeSent() throws Exception {
        SmLoginActivity phoneStep = Robolectric.buildActivity(SmLoginActivity.class).setup().get();
        // An empty phone is refused on the first step, before the code screen opens.
        tap(phoneStep.findViewById(R.id.login_btn));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) phoneStep.findViewById(R.id.login_username)).setText("13700000002");
        tap(phoneStep.findViewById(R.id.login_btn));
        SmCodeActivity codeStep = next(phoneStep, SmCodeActivity.class);
        String code = code("13700000002");
        EditText codeET = codeStep.findViewById(R.id.verification_code_et);
        // No button is tapped: setting the digits in the code field is enough for the screen to
        // check them, with a toast for a wrong code and MainActivity for the right one.
        codeET.setText("000000".equals(code) ? "111111" : "000000");
        toast("验证码错误");
        codeET.setText(code);
        next(codeStep, MainActivity.class);
        long id = SharedPreferencesUtils.getUserID(app);
        // An SMS login leaves the user a member on the server (vipFlag "1") and turns on
        // auto-login.
        assertEquals("1", user(id).get("vipFlag").getAsString());
        assertTrue(SharedPreferencesUtils.getAutoLoginStatus(app));
    }

    @Test
    public void resetPasswordFromLogin() throws Exception {
        // The member exists on the server with the old password before the screen starts.
        Server.member("13700000003", "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.forget_pwd));
        ResetPwdActivity reset = next(login, ResetPwdActivity.class);
        fill(reset, "13700000003", "new123", "");
        tap(reset.findViewById(R.id.get_auth_code_btn));
        fill(reset, "13700000003", "new123", code("13700000003"));
        tap(reset.findViewById(R.id.submit_btn));
        // The reset screen finishes once the server has taken the change; the new password then
        // logs in with code 0 and the old one gets 100.
        Server.waitFor(reset::isFinishing);
        assertEquals(0, loginCode("13700000003", "new123"));
        assertEquals(100, loginCode("13700000003", "old123"));
    }

    @Test
    public void passwordsAndCodesStayOutOfTheUrl() throws Exception {
        // A list safe for concurrent writes, since the interceptor may run off the test thread.
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpRequestInterceptor record = (request, context) -> sent.add(request.getRequestLine().getUri());
        DefaultHttpClient http = (DefaultHttpClient) HttpUtil.getInstence().getHttpClient();
        http.addRequestInterceptor(record);
        try {
            // The passwords end in 888 and the codes are 123456 and 654321. The phone 13700000008
            // holds none of these, so a match in any URI can only come from a password or code
            // placed in the query string.
            new RegisterManager(app).register("13700000008", "reg888", "123456");
            new ResetPwdManager(app).resetPwd("654321", "13700000008", "new888");
            new LoginManager(app).login("13700000008", "new888", "1");
            // Only the request URIs matter, so this waits for three requests whatever the server
            // answers.
            Server.waitFor(() -> sent.size() == 3);
        } finally {
            // The recorder is removed by its lambda class, so later tests do not keep adding to
            // this list.
            http.removeRequestInterceptorByClass(record.getClass());
        }
        assertTrue(sent.toString(), sent.stream().noneMatch(uri -> uri.matches(".*(888|123456|654321).*")));
    }

    @Test
    public void guestBindsAPhoneAndBecomesAMember() throws Exception {
        // With first-open turned off, the splash leads to MainActivity, and the saved user id is
        // the guest the binding should keep.
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        long guest = SharedPreferencesUtils.getUserID(app);
        BindingMobileActivity bind = Robolectric.buildActivity(BindingMobileActivity.class).setup().get();
        fill(bind, "13700000004", "bind123", "");
        tap(bind.findViewById(R.id.get_auth_code_btn));
        fill(bind, "13700000004", "bind123", code("13700000004"));
        tap(bind.findViewById(R.id.submit_btn));
        Server.waitFor(bind::isFinishing);
        // Binding keeps the guest's user id: logging in with the new phone and password returns
        // that same id.
        assertEquals(guest, Server.post("app/login?username=13700000004&password=bind123")
                .getAsJsonObject("data").get("userId").getAsLong());
        assertEquals("13700000004", SharedPreferencesUtils.getLoginName(app));
        assertTrue(SharedPreferencesUtils.getAutoLoginStatus(app));
    }

    @Test
    public void accountMenuDeletesTheAccountWithACode() throws Exception {
        long id = Session.signIn("13700000005");
        AccountSaveActivity menu = Robolectric.buildActivity(AccountSaveActivity.class).setup().get();
        // Opening the reset screen is checked; the test then goes on from the same menu screen.
        tap(menu.findViewById(R.id.reset_password_rl));
        next(menu, ResetPwdActivity.class);
        tap(menu.findViewById(R.id.cancellation_account_rl));
        CancelAccountActivity cancel = next(menu, CancelAccountActivity.class);
        tap(cancel.findViewById(R.id.cancellation_btn));
        // The confirm dialog uses a custom layout; the root view of its confirm button gives the
        // whole tree, so the code field and code button can be found in it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).getRootView();
        dialog.findViewById(R.id.confirmBtn).performClick();
        // Confirming without a code is refused before any code is requested.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.get_auth_code_btn).performClick();
        ((EditText) dialog.findViewById(R.id.auth_code_et)).setText(code("13700000005"));
        dialog.findViewById(R.id.confirmBtn).performClick();
        // Deletion ends on LoginActivity, with the user gone from the server's users map and
        // auto-login turned off.
        Intent login = waitStarted(cancel);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(Server.get().users.containsKey(id));
        assertFalse(SharedPreferencesUtils.getAutoLoginStatus(app));
    }

    private static Intent waitStarted(Activity from) throws Exception {
        // Takes the started intent off the queue, so a later wait on the same screen sees only
        // newer starts.
        Server.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * vip_flag travels inside an intent_bundle extra; these tests pass "1" for a member and "0"
     * for a guest.
     */
    private static SettingActivity settings(String vipFlag) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("vip_flag", vipFlag);
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("intent_bundle", bundle)).setup().get();
    }

    @Test
    public void settingsSaveTheSoundFlagAndGuardMemberRows() throws Exception {
        long id = Session.signIn("13700000006");
        SettingActivity setting = settings("1");
        CheckBox sound = setting.findViewById(R.id.notice_voice_checkbox);
        sound.setChecked(!sound.isChecked());
        // The box saves as soon as it is toggled; the server stores noticeSoundFlag as 0 when the
        // box is checked and 1 when it is not, so the wait matches the box's new state.
        Server.waitFor(() -> user(id).get("noticeSoundFlag").getAsInt() == (sound.isChecked() ? 0 : 1));
        tap(setting.findViewById(R.id.about_us_rl));
        next(setting, AboutUsActivity.class);
        tap(setting.findViewById(R.id.person_info_rl));
        next(setting, EditInfoActivity.class);

        // In guest mode the account row only shows the bind prompt and starts no screen.
        SettingActivity guest = settings("0");
        tap(guest.findViewById(R.id.account_and_save_rl));
        assertEquals("您还不是会员,请先绑定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void aLostSessionOpensLoginInANewTask() throws Exception {
        SettingActivity setting = settings("1");
        CheckBox sound = setting.findViewById(R.id.notice_voice_checkbox);
        // No member signs in during this test, so this save is sent without a session, and the
        // answer has to open LoginActivity with exactly NEW_TASK and CLEAR_TASK.
        sound.setChecked(!sound.isChecked());
        Intent login = waitStarted(setting);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        long id = Session.signIn("13700000007");
        SettingActivity setting = settings("1");
        tap(setting.findViewById(R.id.login_exit_btn));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗", shadowOf(confirm).getTitle().toString());
        // Logout asks for confirmation first; the positive button confirms it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = waitStarted(setting);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Here only the CLEAR_TASK bit is required, while the lost-session case needs the exact
        // flags.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(SharedPreferencesUtils.getAutoLoginStatus(app));

        // the next start of the app does not let the member back in
        SharedPreferencesUtils.relese();
        // A fresh splash after logout leads to MainActivity under a different user id, so the
        // member was not signed back in.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        assertTrue(SharedPreferencesUtils.getUserID(app) != id);
    }
}
