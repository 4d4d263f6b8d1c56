/*
 * Drives the create flow end to end under Robolectric. form() taps Create on MainActivity, picks
 * the kind from the list by its label and builds the CreateFormActivity that the tap started.
 * create() fills that form's EditTexts, taps Create and builds the ResultActivity it started. Each
 * test then presses an action on the result screen and checks the intent or system state it
 * produced. This covers the text CreateFormActivity builds together with how ResultActivity reads
 * it back.
 */
package com.norsario.qrandbarcodescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowResolveInfo;

/**
 * Create on the main screen: the list of kinds, the form of each, and the result it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {

    // Main screen, Create, the kind with this label; returns its form.
    static CreateFormActivity form(String kind) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_create).performClick();
        // The fragment transaction commits asynchronously, so the main looper is idled before the
        // list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView kinds = main.findViewById(android.R.id.list);
        for (int i = 0; i < kinds.getCount(); i++) {
            // Every matching label is clicked; getNextStartedActivity below takes the earliest
            // activity started that has not yet been read.
            if (kinds.getItemAtPosition(i).equals(kind)) {
                shadowOf(kinds).performItemClick(i);
            }
        }
        return Robolectric.buildActivity(CreateFormActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // Types the values into the form's fields in order and taps Create; returns the result screen.
    static ResultActivity create(CreateFormActivity form, String... values) {
        LinearLayout fields = form.findViewById(R.id.form_fields);
        int typed = 0;
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Only EditText children take values, so the Wi-Fi spinner at index 1 is skipped and
            // values go to the fields in order.
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText(values[typed++]);
            }
        }
        form.findViewById(R.id.button_create).performClick();
        Intent result = shadowOf(form).getNextStartedActivity();
        // This is null when Create started nothing, as happens when the required field is empty.
        return result == null ? null : Robolectric.buildActivity(ResultActivity.class, result).setup().get();
    }

    @Test
    public void wifiCodeConnects() {
        CreateFormActivity form = form("Wi-Fi");
        // The spinner starts on its first entry, WPA.
        assertEquals("WPA", ((Spinner) ((LinearLayout) form.findViewById(R.id.form_fields)).getChildAt(1)).getSelectedItem());
        ResultActivity result = create(form, "Home", "secret");
        assertEquals("Wi-Fi Details", ShareTest.subtitle(result));
        result.findViewById(R.id.action_connectwifi).performClick();
        // The connect action adds the network through WifiManager, and Robolectric's shadow keeps
        // it so the first configured network can be read back.
        WifiConfiguration network = ((WifiManager) result.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
        // WifiConfiguration holds the SSID and key wrapped in double quotes.
        assertEquals("\"Home\"", network.SSID);
        assertEquals("\"secret\"", network.preSharedKey);
    }

    @Test
    public void smsCodeSendsTheMessage() {
        // The form builds SMSTO:555:hi, which the send action turns into an smsto: address and an
        // sms_body extra.
        Intent sms = ShareTest.click(create(form("SMS"), "555", "hi"), R.id.action_sendsms);
        assertEquals("smsto:555", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }

    @Test
    public void emailAndPhoneCodes() {
        Intent chooser = ShareTest.click(create(form("E-mail"), "a@example.com", "Hello", "Body text"), R.id.action_sendmail);
        // The mail action starts a chooser, and the mail intent itself is the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"a@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Registers an activity for ACTION_DIAL with tel:5551234 in the test package manager, so
        // the call action has something that resolves it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234")), ShadowResolveInfo.newResolveInfo("Dialer", "dialer"));
        assertEquals("tel:5551234", ShareTest.click(create(form("Phone"), "5551234"), R.id.action_call).getDataString());
    }

    @Test
    public void contactCodeAddsTheContact() {
        // The e-mail field is left empty; because only the first field is checked, the code is
        // still created as MECARD:N:Jane Doe;TEL:5551234;EMAIL:;;
        Intent contact = ShareTest.click(create(form("Contact"), "Jane Doe", "5551234", ""), R.id.action_addcontact);
        assertEquals("Jane Doe", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5551234", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        CreateFormActivity form = form("Website");
        // An empty Website address starts nothing, so create returns null.
        assertNull(create(form, ""));
        EditText address = (EditText) ((LinearLayout) form.findViewById(R.id.form_fields)).getChildAt(0);
        assertEquals("Required", address.getError().toString());
    }
}
