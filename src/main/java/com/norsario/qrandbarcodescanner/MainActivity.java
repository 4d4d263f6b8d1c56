/*
 * Hosts the History, Create and Settings fragments in R.id.container and runs the scan round trip.
 * action_scan starts the scanner under REQUEST_CODE_SCAN. onActivityResult filters that result,
 * plays the sound and vibration the settings ask for, and may ask for confirmation. handleResult
 * then stores, copies and routes the scanned text. With continuous scanning on, handleResult loops
 * back into action_scan, so each scan starts the next.
 */
package com.norsario.qrandbarcodescanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.Calendar;

/**
 * The main screen: History, Create and Settings in its container, and Scan, which starts the camera
 * scanner and handles its result with the scan settings.
 */
public class MainActivity extends AppCompatActivity {
    static final int REQUEST_CODE_SCAN = 1;
    /**
     * appSettings is created once in onCreate, and its getters are queried on every scan result.
     */
    private AppSettings appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appSettings = new AppSettings(this);
        // This only runs on a fresh start. After recreation, the fragment manager restores the
        // fragment that was showing, and showing History here would replace it.
        if (savedInstanceState == null) {
            show(new HistoryActivity());
        }
    }

    private void show(Fragment fragment) {
        // replace leaves a single fragment in the container. commit is asynchronous, so the new
        // fragment appears only after the main looper runs, which is why the tests idle it after a
        // tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void action_scan(View view) {
        // ALL_SCAN_TYPE lets the scanner accept every code format it knows. Its result comes back
        // to onActivityResult under REQUEST_CODE_SCAN.
        ScanUtil.startScan(this, REQUEST_CODE_SCAN,
                new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).create());
    }

    public void action_create(View view) {
        show(new CreateActivity());
    }

    public void action_history(View view) {
        show(new HistoryActivity());
    }

    public void action_settings(View view) {
        show(new SettingsActivity());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other requests and empty data stop here, before any sound, vibration or
        // dialog.
        if (requestCode != REQUEST_CODE_SCAN || resultCode != RESULT_OK || data == null) {
            return;
        }
        HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
        if (hmsScan == null) {
            return;
        }
        if (appSettings.getSoundSettings()) {
            // Plays a 150 ms beep at volume 100 on the notification stream.
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (appSettings.getVibrateSettings()) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        // With confirm on, nothing is stored, copied or shown until OK is pressed. Cancel has no
        // listener, so it only dismisses the dialog and drops the scan.
        if (appSettings.getConfirmSettings()) {
            new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                    .setTitle("Scan Result")
                    .setMessage(hmsScan.getOriginalValue())
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            handleResult(hmsScan);
                        }
                    })
                    .show();
        } else {
            handleResult(hmsScan);
        }
    }

    // Stores and copies the result as the settings say, then scans again, opens the website, or
    // shows the result.
    void handleResult(HmsScan hmsScan) {
        String getOriginalValue = hmsScan.getOriginalValue();
        // Type and form are kept as decimal strings, the same shape CreateFormActivity sends. In
        // ScanTest, a scanned URL arrives as type "1" and form "1006".
        String getScanType = Integer.toString(hmsScan.getScanType());
        String getScanTypeForm = Integer.toString(hmsScan.getScanTypeForm());
        // The same timestamp goes into the stored row and the extra, so ResultActivity can later
        // find this row by its text and time.
        String currentTime = Calendar.getInstance().getTime().toString();
        // Storing and copying happen before routing, so they also apply when continuous scanning
        // or the browser takes over.
        if (appSettings.getHistorySettings()) {
            new DatabaseHelper(this).insertData(getOriginalValue, getScanType, getScanTypeForm, currentTime);
        }
        if (appSettings.getCopySettings()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", getOriginalValue));
        }
        // Continuous scanning wins over opening a website. The browser opens only when continuous
        // scanning is off, open is on and the form is URL_FORM, and then ResultActivity is not
        // started.
        if (appSettings.getContinueSettings()) {
            action_scan(null);
        } else if (appSettings.getOpenSettings() && hmsScan.getScanTypeForm() == HmsScan.URL_FORM) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getOriginalValue)));
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("getOriginalValue", getOriginalValue);
            intent.putExtra("getScanType", getScanType);
            intent.putExtra("getScanTypeForm", getScanTypeForm);
            intent.putExtra("currentTime", currentTime);
            startActivity(intent);
        }
    }
}
