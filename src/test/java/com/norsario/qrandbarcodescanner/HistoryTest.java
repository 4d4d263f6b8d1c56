/*
 * Exercises the history against a Robolectric SQLite database. Rows come from DatabaseHelper
 * directly and from ShareTest.share. The list is read through the adapter of the History fragment
 * that MainActivity shows on start. history() cycles the activity through pause and resume because
 * HistoryActivity reloads only in onResume. label and icon build a row view from the adapter to
 * read what the list would show.
 */
package com.norsario.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The History screen over what ResultActivity stores, its delete, and clearing it in Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    static final String URL = "https://example.com/";

    static ListView history(ActivityController<MainActivity> main) {
        // Pausing and resuming re-runs the fragment's onResume, which rebuilds the list from the
        // database.
        main.pause().resume();
        return main.get().findViewById(android.R.id.list);
    }

    static String label(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.label)).getText().toString();
    }

    static int icon(ListView list, int position) {
        ImageView logo = list.getAdapter().getView(position, null, list).findViewById(R.id.logo);
        // getCreatedFromResId gives the drawable resource the row's logo was loaded from, so it
        // can be compared with R.drawable ids.
        return shadowOf(logo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storedScansNewestFirstOpenAndDelete() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // This older row has the same URL under a different time string, so the delete below shows
        // that matching uses time as well as text.
        new DatabaseHelper(main.get()).insertData(URL, "1", "1006", "an earlier time");
        ShareTest.share("text/plain", URL, null);
        ShareTest.share("text/plain", "plain words", null);

        ListView list = history(main);
        // The two shares added two more rows after the inserted one, making 3.
        assertEquals(3, list.getAdapter().getCount());
        // Newest first: the last share is at position 0, the shared URL at 1, and the inserted row
        // at 2.
        assertEquals("plain words", label(list, 0));
        assertEquals(R.drawable.icon_text, icon(list, 0));
        assertEquals(R.drawable.icon_url, icon(list, 1));

        // Position 1 is the shared URL, whose time differs from the inserted row's.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
        assertEquals("Website", ShareTest.subtitle(result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.action_openbrowser).getVisibility());
        // The delete menu item uses the text and time carried in the intent that opened
        // ResultActivity.
        result.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));

        // Only the row with that text and time goes.
        list = history(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("plain words", label(list, 0));
        // The older URL row remains because its time string differs.
        assertEquals(URL, label(list, 1));
    }

    @Test
    public void historyOffStoresNothing() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The setting is stored, so the share below sees history turned off.
        new AppSettings(main.get()).setHistory(false);
        ShareTest.share("text/plain", "not kept", null);
        assertEquals(0, history(main).getAdapter().getCount());
    }

    @Test
    public void clearLocalDataEmptiesTheHistoryAndStoringGoesOn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShareTest.share("text/plain", "first", null);
        main.get().findViewById(R.id.button_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.action_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreen.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // A fresh MainActivity opens the database again; the empty list and the later stored share
        // show clearing left a usable, empty table.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, history(main).getAdapter().getCount());
        ShareTest.share("text/plain", "second", null);
        assertEquals("second", label(history(main), 0));
    }
}
