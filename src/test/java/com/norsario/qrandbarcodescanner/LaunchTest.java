/*
 * Boots the app the way the launcher would. It resolves the LAUNCHER intent from the manifest,
 * builds that activity, and advances the clock so its timed start fires. It then builds whatever
 * activity was started. follow repeats that last step for any activity, so a chain of screens can
 * be walked one start at a time. The test shows that leaving the welcome screen is remembered,
 * because a second launch goes straight to MainActivity.
 */
package com.norsario.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does. The first test is the README's start command: it prints the
 * screen that the launch ends on and writes its screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    // Launches the manifest's LAUNCHER activity, lets its timer run and follows the activity it starts.
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry, so the test follows
        // whatever class is declared there.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // One second of simulated time lets the launcher activity's delayed start run, and by then
        // that activity must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    static Activity follow(Activity from) throws Exception {
        // This takes the earliest started intent not yet read and builds an activity of its class,
        // with the intent attached.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void firstLaunchShowsTheWelcomeScreen() throws Exception {
        Activity shown = launch();
        System.out.println("Screen: " + shown.getClass().getSimpleName() + ", title: " + shown.getTitle());
        printTexts(shown.getWindow().getDecorView());
        View decor = shown.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view, and NATIVE graphics mode makes draw
        // render real pixels into it.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The relative path resolves against the test's working directory.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(shown instanceof WelcomeActivity);

        shown.findViewById(R.id.button_start).performClick();
        Activity main = follow(shown);
        assertTrue(main instanceof MainActivity);
        // MainActivity.onCreate shows History on a fresh start, so that fragment is in the
        // container.
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.container) instanceof HistoryActivity);
        // action_start stored that the first launch is done, so launching again ends on
        // MainActivity.
        assertTrue(launch() instanceof MainActivity);
    }

    private static void printTexts(View view) {
        // isShown is false for a hidden view or one inside a hidden ancestor, so only visible text
        // is printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
