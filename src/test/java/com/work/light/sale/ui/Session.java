package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper for the account jobs: a member signed in through the launcher, taps, the screen a tap opens. */
final class Session {
    private Session() {
    }

    /** Registers a member and lets the launcher log it in (saved name and password): the app holds its session. */
    static long signIn(String phone) throws Exception {
        long id = Server.member(phone, "pass123");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        SharedPreferencesUtils.setLoginName(app, phone);
        SharedPreferencesUtils.setPassword(app, "pass123");
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        return id;
    }

    /** A tap past the double-tap guard (1 s on the looper clock since the last one). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Waits for the screen that this one starts, checks which it is and starts it as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Server.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
