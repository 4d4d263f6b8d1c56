/*
 * Hands pictures, text and vCards to ResultActivity the way another app shares them, then checks
 * the title, the subtitle, which action rows show and the intent each one starts. Code pictures
 * come from ScanUtil.buildBitmap, or for an empty QR code from the ZXing encoder, and are written
 * to temporary PNG files. shared() registers each file under a content address in Robolectric's
 * resolver, and share() wraps that address, or plain text, in an ACTION_SEND intent. SettingsTest
 * reuses share() to draw a code with chosen colours.
 */
package com.norsario.qrandbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Pictures, text, web addresses and vCards shared to ResultActivity, and the actions on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * PNG is lossless, so the quality argument of 100 has no effect and the decoded pixels match
     * the bitmap exactly. deleteOnExit removes the file once the test JVM ends.
     */
    static File picture(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Draws the code with a 10-pixel margin round it before saving it as a PNG.
     */
    static File code(String content, int type, int width, int height) throws Exception {
        return picture(ScanUtil.buildBitmap(content, type, width, height, new HmsBuildBitmapOption.Creator().setBitmapMargin(10).create()));
    }

    // A file as another app shares it: a content address that reads the file.
    static Uri shared(File file) throws Exception {
        // The address takes its name from the temporary file, so each file gets its own address.
        Uri uri = Uri.parse("content://gallery/" + file.getName());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        return uri;
    }

    /**
     * Each of extra and stream is optional: null leaves that extra out of the intent. setup() runs
     * creation through resume, so the activity has already handled the intent when it is returned.
     */
    static ResultActivity share(String type, String extra, Uri stream) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type);
        if (extra != null) {
            intent.putExtra(Intent.EXTRA_TEXT, extra);
        }
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
        }
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    static String subtitle(ResultActivity activity) {
        // A result with no subtitle fails here with a NullPointerException from toString.
        return activity.getSupportActionBar().getSubtitle().toString();
    }

    /**
     * performClick fires even on a hidden view, so the visibility check is what proves the row is
     * offered. The result is the next started intent, or null if none was started, and reading it
     * takes it from the queue.
     */
    static Intent click(ResultActivity activity, int id) {
        View row = activity.findViewById(id);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharedWifiPictureConnectsToItsNetwork() throws Exception {
        // The Wi-Fi payload gives SSID Home, WPA security and password secret. The 300 by 400 size
        // makes the picture taller than it is wide.
        File wifi = code("WIFI:S:Home;T:WPA;P:secret;;", HmsScan.QRCODE_SCAN_TYPE, 300, 400);
        ResultActivity activity = share("image/png", null, shared(wifi));
        assertEquals("QR Code", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Wi-Fi Details", subtitle(activity));

        activity.findViewById(R.id.action_connectwifi).performClick();
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = wifiManager.getConfiguredNetworks().get(0);
        // WifiConfiguration keeps an ASCII SSID and key inside double quotes, so the expected
        // values include the quote marks.
        assertEquals("\"Home\"", network.SSID);
        assertEquals("\"secret\"", network.preSharedKey);
    }

    @Test
    public void sharedEan13PictureOffersProductSearches() throws Exception {
        // 5901234123457 has a valid check digit: 5+27+0+3+2+9+4+3+2+9+4+15 = 83, and (10 - 83 %
        // 10) % 10 = 7. The intent says JPEG while the file is PNG, so the result must not depend
        // on the declared subtype.
        File ean = code("5901234123457", HmsScan.EAN13_SCAN_TYPE, 400, 200);
        ResultActivity activity = share("image/jpeg", null, shared(ean));
        assertEquals("EAN-13", subtitle(activity));
        // A product number offers no browser row, only the search rows.
        assertEquals(View.GONE, activity.findViewById(R.id.action_openbrowser).getVisibility());
        assertEquals("https://www.amazon.com/s?k=5901234123457", click(activity, R.id.action_searchamazon).getDataString());
        assertTrue(click(activity, R.id.action_searchebay).getDataString().endsWith("=5901234123457"));
        assertTrue(click(activity, R.id.action_searchopenfood).getDataString().endsWith("=5901234123457"));
        assertTrue(click(activity, R.id.action_searchweb).getDataString().endsWith("=5901234123457"));
    }

    // A QR code that holds no text: 8 pixels a module, 4 modules of white around it.
    static Bitmap emptyCode() throws Exception {
        // The empty string fits version 1, so the matrix is 21 by 21 modules and the bitmap is (21
        // + 8) * 8 = 232 pixels square.
        ByteMatrix modules = Encoder.encode("", ErrorCorrectionLevel.L).getMatrix();
        Bitmap code = Bitmap.createBitmap((modules.getWidth() + 8) * 8, (modules.getHeight() + 8) * 8, Bitmap.Config.ARGB_8888);
        code.eraseColor(Color.WHITE);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Each 8-pixel block maps to one module, shifted by the 4-module quiet zone: x =
                // 32 gives column 0. Any block outside the matrix stays white.
                int column = x / 8 - 4;
                int row = y / 8 - 4;
                // A module value of 1 is a dark module.
                if (column >= 0 && row >= 0 && column < modules.getWidth() && row < modules.getHeight() && modules.get(column, row) == 1) {
                    code.setPixel(x, y, Color.BLACK);
                }
            }
        }
        return code;
    }

    @Test
    public void pictureWithoutCodeOrTextShowsInvalidImage() throws Exception {
        // A plain white picture holds no code at all.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        for (Bitmap picture : new Bitmap[] {blank, emptyCode()}) {
            // Clears the dialog record, so the title read below comes from this picture's dialog
            // and not the previous one's.
            ShadowDialog.reset();
            share("image/png", null, shared(picture(picture)));
            // An encoded empty QR code must give the same Invalid Image dialog as a blank picture,
            // so a code with no text counts as no result.
            assertEquals("Invalid Image", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        }
    }

    @Test
    public void codeThatCannotBeDrawnStillShowsItsText() {
        for (String[] scan : new String[][] {{"-1", "unknown symbology"}, {"128", "not digits"}}) {
            // Builds the activity from scan-result extras instead of a shared intent, with every
            // value passed as a string.
            Intent extras = new Intent().putExtra("getOriginalValue", scan[1]).putExtra("getScanType", scan[0])
                    .putExtra("getScanTypeForm", "1004").putExtra("currentTime", "now");
            ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, extras).setup().get();
            assertEquals(scan[1], ((TextView) activity.findViewById(R.id.text_result)).getText().toString());
            // Neither pair can be drawn as a code, yet the text must still show, and qrBitmap
            // stays null.
            assertNull(activity.qrBitmap);
        }
    }

    @Test
    public void sharedTextAndWebAddress() {
        assertEquals("Text", subtitle(share("text/plain", "just some words", null)));

        // A text that is a web address gets the Website subtitle and a browser row that views
        // exactly that address.
        ResultActivity website = share("text/plain", "https://example.com/page", null);
        assertEquals("Website", subtitle(website));
        Intent browser = click(website, R.id.action_openbrowser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/page", browser.getDataString());
    }

    @Test
    public void sharedVcardAddsItsContact() throws Exception {
        File vcard = File.createTempFile("contact", ".vcf");
        // The name holds a non-ASCII letter written as UTF-8, so the name check below only passes
        // if the vCard is read as UTF-8.
        Files.write(vcard.toPath(), "BEGIN:VCARD\nVERSION:3.0\nFN:Zoë Doe\nTEL:5551234\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8));
        ResultActivity activity = share("text/x-vcard", null, shared(vcard));
        assertEquals("Contact Information", subtitle(activity));
        Intent contact = click(activity, R.id.action_addcontact);
        assertEquals("Zoë Doe", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5551234", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void menuSharesTheImageAndCopiesTheText() {
        ResultActivity activity = share("text/plain", "hello", null);
        // Calls the menu handler directly with a RoboMenuItem, so no menu needs to be inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps a send intent whose stream is a content address, not a file path.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QR and Barcode Scanner.png");
        // A non-null decode proves a readable picture was written under that name in the app's
        // external pictures folder.
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put the shown text as the first item of the clipboard's primary clip.
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
