/*
 * Starts the app under Robolectric through its launch intent, optionally clicks on-screen keys
 * named in the press property, lets the main looper run for wait seconds, then prints each
 * TextView that has an id, the latest toast and each started activity. press and runUntil are also
 * used by other tests to drive screens.
 */
package com.tornerix.android.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as the launcher would and prints its screen.
 * mvn -q test -Dtest=Launch [-Dpress=1,2,OK] [-Dwait=5]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launch intent, so this follows whichever
        // activity is declared there.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // An empty press value splits into one empty string, skipped below; labels must match
        // exactly, as in OK.
        for (String key : System.getProperty("press", "").split(",")) {
            if (!key.isEmpty()) {
                press(activity, key);
            }
        }
        // A condition that never holds makes runUntil wait the full time, 5 seconds by default.
        runUntil(() -> false, Integer.getInteger("wait", 5) * 1000L);
        print(activity.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Drains the queue of started intents; one without a component prints its action instead.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        }
    }

    /** Clicks the on-screen key with this label */
    public static void press(Activity activity, String label) {
        View key = find(activity.getWindow().getDecorView(), label);
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        key.performClick();
        // Idling the main looper lets work posted by the click finish before the next key.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run while server answers arrive, until done or millis have passed */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 50 ms, idling the looper each time so answers posted from network threads
        // get handled; returns true as soon as done holds, false once time runs out.
        for (long end = System.nanoTime() + millis * 1_000_000; System.nanoTime() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        // First clickable TextView in depth-first order whose text equals the label.
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
