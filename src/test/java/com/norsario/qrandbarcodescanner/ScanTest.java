/*
 * Runs real scans through ScanKitActivity. scan() names a picture file in the
 * ScanUtil.CAMERA_PICTURE system property, taps Scan and builds the scanner that was started. If
 * the scanner finished, scan() feeds its result back into MainActivity.onActivityResult and
 * resumes the main screen. putCameraAway clears the property after each test, so no picture
 * carries over into the next. Each test changes one AppSettings option, or none, and checks the
 * matching branch of onActivityResult and handleResult.
 */
package com.norsario.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;

/**
 * Scan on the main screen, through the scanner's stand-in camera, and the scan settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    static final String URL = "https://example.com/menu";

    @After
    public void putCameraAway() {
        // Runs after every test, whether it passed or failed.
        System.clearProperty(ScanUtil.CAMERA_PICTURE);
    }

    // Points the camera at the picture, taps Scan, and returns the scanning screen; when that
    // finishes, its result goes back to the main screen, which is then shown again.
    ScanKitActivity scan(MainActivity main, File picture) {
        // The property is set before the tap, because the scanner reads it when it is built to
        // find its picture.
        System.setProperty(ScanUtil.CAMERA_PICTURE, picture.getPath());
        main.findViewById(R.id.button_scan).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, started).setup().get();
        // A scanner that found no code stays open, and no result is passed back.
        if (scanner.isFinishing()) {
            // receiveResult calls MainActivity.onActivityResult with the scanner's request, code
            // and intent, as Android does on return.
            shadowOf(main).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            // Resuming makes the History fragment reload, so a stored scan shows in the list.
            controller.pause().resume();
        }
        return scanner;
    }

    /**
     * main() sets controller and scan() uses it, so main() must be called before scan() on the
     * activity it returned.
     */
    ActivityController<MainActivity> controller;

    MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    static File url() throws Exception {
        // Writes a QR code of URL into a 640 by 480 picture file.
        return ShareTest.code(URL, HmsScan.QRCODE_SCAN_TYPE, 640, 480);
    }

    @Test
    public void scanOpensTheResultAndStoresItInHistory() throws Exception {
        MainActivity main = main();
        ScanKitActivity scanner = scan(main, url());
        // The scanner finished with RESULT_OK, so onActivityResult went on past its first check.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(URL, result.getStringExtra("getOriginalValue"));
        assertEquals("1", result.getStringExtra("getScanType"));
        // The URL form arrives as "1006", the same code CreateFormActivity uses for websites.
        assertEquals("1006", result.getStringExtra("getScanTypeForm"));

        ListView history = main.findViewById(android.R.id.list);
        // With no settings changed, the scan was stored and is listed first after the resume.
        assertEquals(URL, ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void blankPictureGivesNothing() throws Exception {
        Bitmap blank = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        ScanKitActivity scanner = scan(main(), ShareTest.picture(blank));
        // A blank frame yields no code, so the scanner stays open. Backing out reports
        // RESULT_CANCELED, which onActivityResult ignores.
        assertFalse(scanner.isFinishing());
        scanner.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void soundVibrateAndCopy() throws Exception {
        // Copy is set through one MainActivity and the scan runs on a second; the setting is
        // stored, so it carries over.
        new AppSettings(main()).setCopy(true);
        MainActivity main = main();
        scan(main, url());
        // Sound and vibration are checked without being set here, so they are on when unchanged.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openWebsiteOpensTheBrowserInstead() throws Exception {
        MainActivity main = main();
        new AppSettings(main).setOpen(true);
        scan(main, url());
        // With open on and continuous scanning off, the next started activity is the browser
        // intent instead of ResultActivity.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());
    }

    @Test
    public void confirmAsksFirstAndCancelShowsNothing() throws Exception {
        MainActivity main = main();
        new AppSettings(main).setConfirm(true);
        scan(main, url());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(URL, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the dialog waits, handleResult has not run, so nothing has started.
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel has no listener, so dismissing the dialog starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        scan(main, url());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void continuousScanningStartsTheScannerAgain() throws Exception {
        MainActivity main = main();
        new AppSettings(main).setContinue(true);
        scan(main, url());
        // handleResult called action_scan, so the scanner is started again.
        assertEquals(ScanKitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the scanner was started; no ResultActivity or browser followed.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
