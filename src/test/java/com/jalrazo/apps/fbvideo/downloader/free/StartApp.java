/*
 * Builds MainActivity under Robolectric and idles the main looper so that posted work runs. It
 * then prints the toolbar title and walks the window's view tree depth first, printing each
 * visible view that has a resource ID or text.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric is its host here. Creates MainActivity as Android does and prints
 * what its screen shows. Left out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.mToolbar.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view returns before its children are visited, so nothing inside a GONE or
        // INVISIBLE group is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an ID get an empty name instead of a lookup, since getResourceEntryName
        // throws for NO_ID.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        // Unnamed views without text, such as plain layouts, are not printed, but their children
        // are still visited.
        if (id.length() > 0 || text.length() > 0) {
            System.out.println(view.getClass().getSimpleName() + " " + id + (text.length() > 0 ? ": " + text : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
