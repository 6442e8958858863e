package com.maximevaysse.winemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.maximevaysse.winemanager.activies.MainActivity;
import com.maximevaysse.winemanager.activies.SplashScreenActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app the way a user starts it: the launcher, then the screens it opens. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper and the background tasks until the condition holds, or fails after 60 s */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // Measured in wall time, so a condition that never holds fails after 60 s instead of
        // hanging the suite.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The sleep lets background threads progress; idleFor then advances the paused
                // main looper by 100 ms so delayed messages also run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the launcher, lets the splash finish and returns the home screen */
    public static MainActivity startHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash finishes once it has asked for the home screen, so the next started intent is
        // the home activity.
        waitFor(splash::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (MainActivity) open(home);
    }

    /** The activity that the app asked to start last, started */
    public static Activity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // opened once.
        if (intent == null) throw new AssertionError("no activity was started");
        return open(intent);
    }

    /** Taps the view, then lets the app react */
    public static void tap(View view) {
        // performClick runs the listener at once; idle then runs what it posted to the main
        // looper.
        view.performClick();
        idle();
    }

    /** Taps the action bar item */
    public static void tapMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** Selects the spinner's item at that position, then lets the app react */
    public static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Taps the position of the list */
    public static void tapItem(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        idle();
    }

    /** The list of the list fragment shown in that container */
    public static ListView list(androidx.fragment.app.FragmentActivity activity, int containerId) {
        // Throws ClassCastException when the fragment in the container is not a ListFragment.
        return ((androidx.fragment.app.ListFragment) activity.getSupportFragmentManager().findFragmentById(containerId)).getListView();
    }

    /** Confirms the alert shown last */
    public static void confirm() {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The dialog shown last */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void idle() {
        // Runs only messages already due; delayed ones are left for waitFor, which advances the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A private type, so only the refused exit counts, not other SecurityExceptions from the
     * action.
     */
    private static class ExitRefused extends SecurityException {
    }

    /** Runs the action, refusing the end of the process; true when the app tried to end it */
    public static boolean endsProcess(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything so that only the exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing aborts System.exit, so the test JVM keeps running.
                throw new ExitRefused();
            }
        });
        try {
            action.run();
            return false;
        } catch (ExitRefused expected) {
            return true;
        } finally {
            // Restored even when the action throws, so later tests run without this manager.
            System.setSecurityManager(previous);
        }
    }

    /** Starts the activity that the intent names */
    public static Activity open(Intent intent) {
        try {
            // An intent without a component throws NullPointerException here; the class must be an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs work posted during creation before the activity is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
