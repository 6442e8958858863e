/*
 * Launches the home screen under Robolectric and prints its title, then the text of each visible
 * text view beneath the content frame, depth first.
 */
package com.maximevaysse.winemanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maximevaysse.winemanager.activies.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the launcher in Robolectric and prints what the home screen
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity home = AppDriver.startHome();
        System.out.println("== " + home.getTitle());
        print(home.findViewById(R.id.content_frame));
    }

    private static void print(View view) {
        // A view that is not visible ends its whole branch, so text inside a hidden or gone group
        // is never printed, even when its children are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
