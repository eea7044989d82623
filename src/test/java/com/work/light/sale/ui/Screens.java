package com.work.light.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.work.light.sale.Client;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Test helper: signing into the app, the screen that the app started last, and what a screen shows. */
final class Screens {
    /** The seeded agent (customer service) */
    static final String AGENT = "13000000000";
    static final String AGENT_PASSWORD = "agent123";

    private Screens() {
    }

    /** Signs this account into the app as it starts (saved login, IM sign-in); the main screen is not opened. */
    static void signIn(String phone, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        SharedPreferencesUtils.setLoginName(app, phone);
        SharedPreferencesUtils.setPassword(app, password);
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Server.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A new member, signed into the app. */
    static Client signIn(String phone) throws Exception {
        Client client = Client.member(phone);
        signIn(phone, "secret");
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

    /** Whether a view with this id shows this text. */
    static boolean hasText(Activity activity, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(view -> view.getId() == id);
    }

    /** A list of ten a page: its load-more fails once (a request of this path), and the next brings all the rows. */
    static void loadMoreAfterAFailure(Activity activity, int id, String path, int all) throws Exception {
        PowerfulRecyclerView list = activity.findViewById(id);
        RecyclerView rows = VideoTest.rows(activity, id);
        Server.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        Server.get().failNext.add(path);
        list.loadMore();
        View footer = list.getChildAt(list.getChildCount() - 1);
        Server.waitFor(() -> footer.getVisibility() == View.GONE);
        list.loadMore();
        Server.waitFor(() -> rows.getAdapter().getItemCount() == all);
    }

    /** In the list row that shows this text, the view with this id. */
    static View inRow(Activity activity, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }
}
