/*
 * Drives the settings screen of MainActivity under Robolectric and checks what each action leaves
 * behind: stored switch values, the colours used for the next drawn code, the ads state after a
 * purchase attempt, and the intents started for the other rows. Each test gets a fresh activity
 * from settings(), which opens the screen and drains the main looper before any view is looked up.
 * The colour test hands over to ShareTest.share to draw a code with the chosen colours.
 * OwnedPurchases.own() must run before settings() builds the activity, and takePurchaseBack clears
 * it after every test so one test's purchase does not reach the next.
 */
package com.norsario.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.android.billingclient.api.OwnedPurchases;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The Settings screen inside the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    @After
    public void takePurchaseBack() {
        OwnedPurchases.clear();
    }

    /**
     * Builds MainActivity through setup(), so it has been created, started and resumed, then taps
     * the settings button on it.
     */
    static MainActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_settings).performClick();
        // Runs the work the click posted to the main looper; without it the settings rows and
        // switches may not exist yet when a test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void switchesFlipAndAreStored() {
        // Rows and switches are parallel arrays: tapping row i must flip switch i. Index 0 is
        // history and index 6 is confirm, which the AppSettings checks below depend on.
        int[] rows = {R.id.action_history, R.id.action_sound, R.id.action_vibrate, R.id.action_copy,
                R.id.action_open, R.id.action_continue, R.id.action_confirm};
        int[] switches = {R.id.switch_history, R.id.switch_sound, R.id.switch_vibrate, R.id.switch_copy,
                R.id.switch_open, R.id.switch_continue, R.id.switch_confirm};
        MainActivity main = settings();
        // Keeps each switch's state from before its tap, so the test holds whatever defaults the
        // app starts with.
        boolean[] was = new boolean[rows.length];
        for (int i = 0; i < rows.length; i++) {
            was[i] = ((Switch) main.findViewById(switches[i])).isChecked();
            // The tap goes to the row, not the switch, so it is the row's handler that must flip
            // the switch.
            main.findViewById(rows[i]).performClick();
            assertEquals(!was[i], ((Switch) main.findViewById(switches[i])).isChecked());
            // The toast names the new state: a switch that was on ends in ": OFF".
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith(was[i] ? ": OFF" : ": ON"));
        }
        // A new AppSettings on the same activity must report the flipped values, so the taps were
        // saved and not only shown on the switches.
        AppSettings stored = new AppSettings(main);
        assertEquals(!was[0], stored.getHistorySettings());
        assertEquals(!was[6], stored.getConfirmSettings());

        // A second, separate MainActivity must show the same flipped states, proving they outlive
        // the first activity.
        MainActivity again = settings();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(!was[i], ((Switch) again.findViewById(switches[i])).isChecked());
        }
    }

    @Test
    public void chosenColoursDrawTheNextCode() {
        MainActivity main = settings();
        // Both colours must equal a swatch tag in the picker exactly, since findViewWithTag
        // compares by equals. Hue 240 and hue 60 are only on the palette when the density the app
        // passes divides them evenly; with 12, for example, 360*8/12 = 240 and 360*2/12 = 60.
        // Saturation 0.35 at value 1 is the palest of the three hue rows.
        int blue = Color.HSVToColor(new float[] {240f, 1f, 1f});
        int yellow = Color.HSVToColor(new float[] {60f, 0.35f, 1f});
        main.findViewById(R.id.action_foregroundcolor).performClick();
        // The foreground dialog is never confirmed, so the foreground check below holds only if a
        // swatch tap alone applies the colour.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewWithTag(blue).performClick();
        main.findViewById(R.id.action_backgroundcolor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewWithTag(yellow).performClick();
        // The background dialog is confirmed with its positive button, which reports the swatch
        // tapped last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets posted UI updates run before the preview views' backgrounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each preview's background must be a ColorDrawable, or the cast throws.
        assertEquals(blue, ((ColorDrawable) main.findViewById(R.id.view_foreground).getBackground()).getColor());
        assertEquals(yellow, ((ColorDrawable) main.findViewById(R.id.view_background).getBackground()).getColor());

        ResultActivity result = ShareTest.share("text/plain", "colours", null);
        // Pixel (0, 0) sits in the code's margin, so it must carry the background colour.
        assertEquals(yellow, result.qrBitmap.getPixel(0, 0));
        int[] pixels = new int[result.qrBitmap.getWidth() * result.qrBitmap.getHeight()];
        result.qrBitmap.getPixels(pixels, 0, result.qrBitmap.getWidth(), 0, 0, result.qrBitmap.getWidth(), result.qrBitmap.getHeight());
        // Only asks that some pixel is blue, because where the dark modules fall depends on the
        // encoded text.
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == blue));
    }

    @Test
    public void unpaidPurchaseKeepsAds() {
        MainActivity main = settings();
        // The billing client here ends every purchase flow with ERROR and no purchases, so this
        // tap must fail.
        main.findViewById(R.id.action_ads).performClick();
        assertEquals("An error occured. Please try again.", ShadowToast.getTextOfLatestToast());
        // After the failed purchase the ads switch, the stored setting and the banner must all
        // still say ads are on.
        assertTrue(((Switch) main.findViewById(R.id.switch_ads)).isChecked());
        assertTrue(new AppSettings(main).getAdsSettings());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedPurchaseTurnsAdsOff() {
        // Called before the activity is built, so the purchase is already there when the app
        // checks for purchases at start-up.
        OwnedPurchases.own();
        MainActivity main = settings();
        assertFalse(((Switch) main.findViewById(R.id.switch_ads)).isChecked());
        assertFalse(new AppSettings(main).getAdsSettings());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void privacyShareRateAndIntro() {
        MainActivity main = settings();
        main.findViewById(R.id.action_privacy).performClick();
        // The privacy row opens a view intent whose data is the app_privacy string resource.
        assertEquals(main.getString(R.string.app_privacy), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.action_share).performClick();
        // The share row starts a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norsario.qrandbarcodescanner"));

        // No store app: rating falls back to the store's web page.
        String page = "http://play.google.com/store/apps/details?id=com.norsario.qrandbarcodescanner";
        // With checkActivities on, startActivity throws ActivityNotFoundException for any intent
        // that no activity resolves. The store app's intent therefore fails, and registering a
        // browser for the web page is what lets the fallback start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        main.findViewById(R.id.action_rate).performClick();
        assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.action_intro).performClick();
        // The intro row starts WelcomeActivity by explicit component.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
