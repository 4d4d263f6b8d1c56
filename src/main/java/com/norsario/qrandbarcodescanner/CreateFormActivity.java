/*
 * Builds a form for the kind of code named in the "getCategory" extra, then turns what the user
 * types into the text that kind of code carries. onCreate picks the field hints and a form code,
 * and action_create reads the fields back in the same order to build that text. The two methods
 * share fields, getScanTypeForm and, for Wi-Fi only, spinner_security, so action_create relies on
 * onCreate having run first. The result goes to ResultActivity with scan type "1", the form code
 * and the current time as extras.
 */
package com.norsario.qrandbarcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * The fields of the kind of code chosen in CreateActivity ("getCategory"); Create builds the text
 * that a scanner reads back as that kind and shows it as a result. The first field is required.
 */
public class CreateFormActivity extends AppCompatActivity {
    /**
     * getScanTypeForm holds the form code chosen in onCreate, and action_create switches on it.
     * Any code set here without its own case in action_create, such as Website's "1006", falls to
     * the default and sends the first field alone.
     */
    String getCategory, getScanTypeForm;
    EditText[] fields;
    Spinner spinner_security;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_form);
        getCategory = getIntent().getStringExtra("getCategory");
        getSupportActionBar().setTitle(getCategory);

        String[] hints;
        // A missing "getCategory" extra makes this switch on a null String throw
        // NullPointerException. Any label not listed here gets the single Text field and form
        // "1004".
        switch (getCategory) {
            case "Website":
                hints = new String[] {"Website address"};
                getScanTypeForm = "1006";
                break;
            case "Wi-Fi":
                hints = new String[] {"Network name (SSID)", "Password"};
                getScanTypeForm = "1007";
                break;
            case "SMS":
                hints = new String[] {"Phone number", "Message"};
                getScanTypeForm = "1005";
                break;
            case "E-mail":
                hints = new String[] {"E-mail address", "Subject", "Message"};
                getScanTypeForm = "1002";
                break;
            case "Phone":
                hints = new String[] {"Phone number"};
                getScanTypeForm = "1003";
                break;
            case "Contact":
                hints = new String[] {"Name", "Phone number", "E-mail address"};
                getScanTypeForm = "1009";
                break;
            default:
                hints = new String[] {"Text"};
                getScanTypeForm = "1004";
        }

        LinearLayout form = findViewById(R.id.form_fields);
        // There is one EditText for each hint, added in hint order, so fields[i] lines up with
        // v[i] in action_create.
        fields = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(hints[i]);
            form.addView(fields[i]);
        }
        if (getCategory.equals("Wi-Fi")) {
            spinner_security = new Spinner(this);
            spinner_security.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    new String[] {"WPA", "WEP", "nopass"}));
            // Index 1 puts the security choice between the SSID and Password fields, so the layout
            // reads SSID, type, Password. fields still holds only the two EditTexts.
            form.addView(spinner_security, 1);
        }
    }

    public void action_create(View view) {
        String[] v = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Values are trimmed, so a field holding only spaces counts as empty.
            v[i] = fields[i].getText().toString().trim();
        }
        // Later fields are not checked; an empty one goes into the text as an empty string, as in
        // the Contact example with no e-mail.
        if (v[0].isEmpty()) {
            fields[0].setError("Required");
            return;
        }

        String getOriginalValue;
        switch (getScanTypeForm) {
            case "1007":
                // For SSID Home, type WPA and password secret, this gives
                // WIFI:S:Home;T:WPA;P:secret;; with the values inserted as typed.
                getOriginalValue = "WIFI:S:" + v[0] + ";T:" + spinner_security.getSelectedItem() + ";P:" + v[1] + ";;";
                break;
            case "1005":
                // For number 555 and message hi, this gives SMSTO:555:hi.
                getOriginalValue = "SMSTO:" + v[0] + ":" + v[1];
                break;
            case "1002":
                getOriginalValue = "MATMSG:TO:" + v[0] + ";SUB:" + v[1] + ";BODY:" + v[2] + ";;";
                break;
            case "1003":
                getOriginalValue = "tel:" + v[0];
                break;
            case "1009":
                getOriginalValue = "MECARD:N:" + v[0] + ";TEL:" + v[1] + ";EMAIL:" + v[2] + ";;";
                break;
            default:
                // Website and Text both land here, and the first field becomes the whole text.
                getOriginalValue = v[0];
        }

        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("getOriginalValue", getOriginalValue);
        // Scan type "1" is sent for every created code, whatever its form.
        intent.putExtra("getScanType", "1");
        intent.putExtra("getScanTypeForm", getScanTypeForm);
        // The time is Date.toString() in the default time zone. ResultActivity receives it as
        // currentTime.
        intent.putExtra("currentTime", Calendar.getInstance().getTime().toString());
        startActivity(intent);
    }
}
