package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.work.light.sale.Client;
import com.work.light.sale.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Test helper: the screen that the app started last, and what a screen shows. */
final class Screens {
    private Screens() {
    }

    /** A new member signed into the app as it starts; the main screen it leads to is not opened. */
    static Client signIn(String phone) throws Exception {
        Client client = Client.app(phone);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return client;
    }

    /** Waits for the app to start a screen, checks it is of this type, and opens it with its intent. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Server.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static boolean hasText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
