/*
 * Robolectric test that launches the app through its manifest launcher intent. It follows each
 * screen that the current one starts, up to five, waiting on the main looper each time. It stops
 * at the first screen that starts nothing before Server.waitFor times out. It then walks that
 * screen's view tree and prints the visible, non-empty texts.
 */
package com.work.light.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does (README: mvn -B -q test -Dtest=StartApp): the stand-in server, then
 * the manifest's launcher activity and each screen it leads to; prints the screen that came up with the
 * texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + Server.get().url());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // At most five screens are started, so a chain that keeps starting screens still ends.
        for (int i = 0; intent != null && i < 5; i++) {
            // The intent names a class; loading it as an Activity subclass lets Robolectric build
            // that screen with the same intent and extras.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(screen, intent).setup().get();
            activity = started;
            System.out.println("started " + screen.getSimpleName());
            try {
                // waitFor throws AssertionError when nothing starts within its 15 s, and catching
                // it marks this screen as the one the app stays on.
                Server.waitFor(() -> shadowOf(started).peekNextStartedActivity() != null);
            } catch (AssertionError staysHere) {
                break;
            }
            // Takes the started intent off the queue, so the next screen's wait sees only its own
            // starts.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with its whole subtree, so only what the user
        // could see gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
