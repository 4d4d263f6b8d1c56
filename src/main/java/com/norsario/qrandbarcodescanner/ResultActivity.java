/*
 * ResultActivity shows one scan result as its text, a category and type label, a regenerated code
 * image, and the action buttons that fit the content. The result arrives either as a share intent
 * (an image to decode, plain text or a vCard) or as string extras from the caller, and shared
 * results go into history when that setting is on. onCreate fills the shared fields
 * getOriginalValue, getScanType, getScanTypeForm and currentTime. generateimage then turns them
 * into labels, button visibility and qrBitmap. That bitmap is decoded again into hmsScans, which
 * the SMS, mail, call, Wi-Fi and contact handlers read, so the view lookups must come before
 * generateimage and the decode must come after it.
 */
package com.norsario.qrandbarcodescanner;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds one result in package-visible fields that onCreate sets once and that the menu and button
 * handlers read later; the view, value and scan fields are declared further down the class.
 */
public class ResultActivity extends AppCompatActivity {
    public Date mycurrentTime;
    /**
     * Timestamp as Date.toString text; the delete menu item passes it together with
     * getOriginalValue to DeleteData.
     */
    String currentTime;
    DatabaseHelper db;
    /**
     * The activity itself; action_connectwifi uses it to get the WifiManager.
     */
    Context context =this;
    /**
     * Decides whether ads load and history is written, and gives the foreground and background
     * colors for the generated image.
     */
    private AppSettings appSettings;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned only when ads are enabled, so it stays null otherwise.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Firebase is initialized before getInstance so the analytics instance can be obtained.
        FirebaseApp.initializeApp(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Log a scan_result event.
        Bundle bundle = new Bundle();
        bundle.putString("action", "scan_result");
        // This runs on every onCreate, so a configuration change that recreates the activity logs
        // another scan_result event.
        mFirebaseAnalytics.logEvent("scan_result",bundle);

        appSettings = new AppSettings(this);


        // With ads disabled the AdView from the layout is never given a request.
        if(appSettings.getAdsSettings()){
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        //initialize database
        db = new DatabaseHelper(this);

        // Get the intent that started this activity
        Intent intent = getIntent();
        String type = intent.getType();

        if(type != null) {
            // startsWith accepts any image subtype, such as image/png or image/jpeg.
            if (type.startsWith("image/")) {
                // The shared image arrives as a content URI in EXTRA_STREAM.
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                try {
                    // The full bitmap is loaded through the content resolver and decoded for every
                    // scan type with photo mode off; a failed load lands in the IOException catch.
                    HmsScan[] imghmsScans = ScanUtil.decodeWithBitmap(this,
                            MediaStore.Images.Media.getBitmap(getContentResolver(),
                                    imageUri),
                            new HmsScanAnalyzerOptions.Creator()
                                    .setHmsScanTypes(
                                            HmsScan
                                                    .ALL_SCAN_TYPE)
                                    .setPhotoMode(false)
                                    .create());

                    // A null or empty array leads to the placeholder result and the invalid-image
                    // dialog, and so does a first result with empty text.
                    if (imghmsScans != null && imghmsScans.length > 0 && !TextUtils.isEmpty(imghmsScans[0].getOriginalValue())) {
                        // Only the first decoded result is used, even when the image holds several
                        // codes.
                        getOriginalValue = imghmsScans[0].getOriginalValue();
                        // The integer type and form are kept as decimal strings so this path and
                        // the extras path fill the same fields.
                        getScanType = Integer.toString(imghmsScans[0].getScanType());
                        getScanTypeForm = Integer.toString(imghmsScans[0].getScanTypeForm());
                        currentTime = Calendar.getInstance().getTime().toString();

                        // History is written only when the setting allows it, and after all four
                        // values are set.
                        if( appSettings.getHistorySettings() ) {
                            db.insertData(getOriginalValue,
                                    getScanType, getScanTypeForm, currentTime);
                        }

                    }else{

                        // The placeholder is never inserted into history. imageinvalid only shows
                        // a dialog and does not block, so onCreate goes on and still builds an
                        // image for this placeholder text.
                        getOriginalValue = "No QR or BarCode Found";
                        getScanType = "1";
                        getScanTypeForm = "0";
                        currentTime = Calendar.getInstance().getTime().toString();
                        imageinvalid();

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // These are separate if statements, not else-if; a text/plain type cannot also match
            // the image/ prefix above.
            if (type.equals("text/plain")) {
                getOriginalValue = intent.getStringExtra(Intent.EXTRA_TEXT);
                getScanType = "1";
                // Form 1006 is stored for text that URLUtil.isValidUrl accepts and 1004 for all
                // other text; generateimage compares the stored form with HmsScan form constants
                // to choose the category and buttons.
                if(URLUtil.isValidUrl(getOriginalValue)){
                    getScanTypeForm = "1006";
                }else{
                    getScanTypeForm = "1004";
                }

                // Shared text gets the current time, since no caller supplies one.
                currentTime = Calendar.getInstance().getTime().toString();

                if( appSettings.getHistorySettings() ) {
                    db.insertData(getOriginalValue,
                            getScanType, getScanTypeForm, currentTime);
                }
            }

            if (type.equals("text/x-vcard")) {

                // The vCard arrives as a stream URI, read from the extras bundle and cast to Uri.
                Uri vcard_uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);

                    // Read the content of the shared vCard
                    ContentResolver cr = getContentResolver();
                    InputStream is = null;
                    try {
                        is = cr.openInputStream(vcard_uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    //read the stream character by character
                    StringBuffer vcardText=new StringBuffer("");
                    try {
                        int BufferRead;
                        // Each read returns one decoded UTF-16 char, or -1 at the end of the
                        // stream, which stops the loop.
                        Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                        while((BufferRead = reader.read())!=-1)
                            vcardText.append((char)BufferRead);
                        // Closing the reader also closes the underlying input stream.
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The whole vCard text becomes the result value, and form 1009 is stored for
                    // it.
                    getOriginalValue = new String(vcardText);
                    getScanType = "1";
                    getScanTypeForm = "1009";
                currentTime = Calendar.getInstance().getTime().toString();

                if( appSettings.getHistorySettings() ) {
                    db.insertData(getOriginalValue,
                            getScanType, getScanTypeForm, currentTime);
                }

            }



        }else{
            // Read the scan result passed by the caller
            // generateimage runs Integer.parseInt on getScanType and getScanTypeForm, so callers
            // must pass both as decimal integer strings.
            getOriginalValue = intent.getStringExtra("getOriginalValue");
            // Unlike the shared paths, this path writes nothing to history.
            getScanType = intent.getStringExtra("getScanType");
            getScanTypeForm = intent.getStringExtra("getScanTypeForm");
            // The caller's timestamp is kept instead of the current time, so the delete menu item
            // passes the exact value the caller supplied.
            currentTime = intent.getStringExtra("currentTime");

        }


        // All button views are looked up before generateimage, which changes their visibility.
        imageresult = findViewById(R.id.imageresult);
        action_save=findViewById(R.id.action_save);
        action_copy=findViewById(R.id.action_copy);
        action_searchweb=findViewById(R.id.action_searchweb);
        action_searchamazon=findViewById(R.id.action_searchamazon);
        action_searchebay=findViewById(R.id.action_searchebay);
        action_searchopenfood=findViewById(R.id.action_searchopenfood);
        action_openbrowser=findViewById(R.id.action_openbrowser);
        action_sendsms=findViewById(R.id.action_sendsms);
        action_connectwifi=findViewById(R.id.action_connectwifi);
        action_addcontact=findViewById(R.id.action_addcontact);
        action_sendmail=findViewById(R.id.action_sendmail);
        action_call=findViewById(R.id.action_call);



        // Sets the title, labels, view sizes and button visibility, and stores the rendered image
        // in qrBitmap.
        generateimage();




        // The second decode is limited to QR and Data Matrix in photo mode. generateimage makes
        // the buttons that read hmsScans visible only for QR forms, which matches this limit.
        hmsoptions =new HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE,HmsScan.DATAMATRIX_SCAN_TYPE)
                .setPhotoMode(true)
                .create();


        // Decode the generated image again to get structured content for the actions
        hmsScans = ScanUtil.decodeWithBitmap(ResultActivity.this, qrBitmap, hmsoptions);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflates the share, copy and delete items; returning true makes the menu show.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case R.id.menu_share:
                action_share();
                return true;
            case R.id.menu_copy:
                // Same copy path as the copy button.
                action_clipboard(ResultActivity.this, getOriginalValue);
                return true;

            case R.id.menu_delete:
                // The activity finishes right after the delete, so this result screen closes.
                db.DeleteData(getOriginalValue, currentTime);
                Toast.makeText(this, "Deleted ", Toast.LENGTH_LONG).show();
                finish();
                return true;
            case android.R.id.home:
                // The up arrow enabled in generateimage acts like the back button.
                onBackPressed();
                return true;
        }
        // Unhandled items go to the default handling.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Button containers looked up in onCreate; generateimage hides the product searches for QR
     * codes and shows one content-specific action per QR form.
     */
    LinearLayout action_save, action_copy,action_searchweb,
            action_searchamazon,action_searchebay, action_openbrowser,
            action_searchopenfood,action_sendsms,action_connectwifi,
            action_addcontact,action_sendmail,action_call;
    /**
     * The first four hold the result itself; scancategory and text_scantype are the labels
     * generateimage computes for the action bar and text views.
     */
    String getOriginalValue,getScanType,getScanTypeForm,scancategory,text_scantype;
    ImageView imageresult;
    CardView cardview_photo;





    /**
     * Despite its name this shares the image: action_share writes a PNG and opens a share chooser.
     */
    public void action_save(View view) {
        //button action for share
        action_share();
    }

    public void action_copy(View view) {

        action_clipboard(ResultActivity.this, getOriginalValue);

    }

    /**
     * Builds the URI by plain concatenation of a search prefix string resource and the raw result
     * value.
     */
    public void action_searchweb(View view) {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.str_websearch) + getOriginalValue)));

    }

    public void action_searchamazon(View view) {

        // Same concatenation with another prefix resource; this button and the next two are hidden
        // for QR codes.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.str_amazonsearch) + getOriginalValue)));

    }

    public void action_searchebay(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.str_ebaysearch) + getOriginalValue)));

    }

    public void action_searchopenfood(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.str_openfoodsearch) + getOriginalValue)));

    }

    public void action_openbrowser(View view) {
        // The raw value is used directly as the URI; this button is shown only for the URL form.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getOriginalValue)));

    }

    public void action_sendsms(View view) {
        // Reads the first result of the second decode, which the QR SMS form is expected to yield.
        if (null != hmsScans && hmsScans.length > 0) {

            HmsScan.SmsContent smsContent = hmsScans[0].getSmsContent();

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.putExtra("address",  smsContent.getDestPhoneNumber());
            smsIntent.putExtra("sms_body", smsContent.getMsgContent());
            // ACTION_SENDTO with an smsto: URI opens a messaging app with the number set; the
            // address and sms_body extras fill in the recipient and text.
            smsIntent.setData(Uri.parse("smsto:" + smsContent.getDestPhoneNumber()));
            startActivity(smsIntent);

        }

    }

    public void action_sendmail(View view) {
        if (null != hmsScans && hmsScans.length > 0) {

            HmsScan.EmailContent emailContent = hmsScans[0].getEmailContent();

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // EXTRA_EMAIL must be a String array, even for a single address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailContent.getAddressInfo()});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailContent.getSubjectInfo());
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent.getBodyInfo());
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));


        }

    }

    public void action_call(View view) {


        if (null != hmsScans && hmsScans.length > 0) {

            HmsScan.TelPhoneNumber telPhoneNumber = hmsScans[0].getTelPhoneNumber();

            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
            dialerIntent.setData(Uri.parse("tel:" + telPhoneNumber.getTelPhoneNumber()));

            // Starting an intent that no activity can handle would throw
            // ActivityNotFoundException, so the intent starts only when a dialer resolves.
            if (dialerIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(dialerIntent);
            }

        }
    }

    public void action_connectwifi(View view) {

        if (null != hmsScans && hmsScans.length > 0) {

            HmsScan.WiFiConnectionInfo wiFiConnectionInfo = hmsScans[0].getWiFiConnectionInfo();
            String password = wiFiConnectionInfo.getPassword();
            // The value getSsidNumber returns is used as the network SSID.
            String ssid = wiFiConnectionInfo.getSsidNumber();
            int cipherMode = wiFiConnectionInfo.getCipherMode();

            WifiConfiguration wifiConfig = new WifiConfiguration();
            // WifiConfiguration expects the SSID and text keys wrapped in double quotes, so an
            // SSID of MyNet is stored as "MyNet" with the quotes included. WPA sets a
            // pre-shared key, WEP sets a WEP key in slot 0, and any other mode configures an
            // open network.
            wifiConfig.SSID = "\"" + ssid + "\"";
            if (cipherMode == HmsScan.WiFiConnectionInfo.WPA_MODE_TYPE) {
                wifiConfig.preSharedKey = "\"" + password + "\"";
            } else if (cipherMode == HmsScan.WiFiConnectionInfo.WEP_MODE_TYPE) {
                wifiConfig.wepKeys[0] = "\"" + password + "\"";
                wifiConfig.wepTxKeyIndex = 0;
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            } else {
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Wi-Fi is switched on before the network is added when it is off.
            if(!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);

            }


            // The return value is not used; the loop below finds the network again by its quoted
            // SSID among the configured networks.
            wifiManager.addNetwork(wifiConfig);


            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            // Only the first configured network whose SSID matches is connected, and the break
            // stops the search there.
            for (WifiConfiguration i : list) {
                if (i.SSID != null && i.SSID.equals("\"" + ssid + "\"")) {
                    wifiManager.disconnect();
                    // Passing true disables the other configured networks, so the device prefers
                    // this one when it reconnects.
                    wifiManager.enableNetwork(i.networkId, true);
                    wifiManager.reconnect();

                    // The toast depends on whether Wi-Fi reports enabled at this moment, after the
                    // enable request above.
                    if(wifiManager.isWifiEnabled()) {
                        Toast.makeText(this, "Connecting to WiFi Network: " + ssid, Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(this, "Please enable your WiFi on your device", Toast.LENGTH_LONG).show();
                    }


                    break;
                }
            }

        }
    }

    /**
     * Opens the contact insert screen pre-filled from the decoded vCard, using only the first
     * phone number and first email address.
     */
    public void action_addcontact(View view) {
        if (null != hmsScans && hmsScans.length > 0) {

            HmsScan.ContactDetail contactDetail = hmsScans[0].getContactDetail();

            Intent addContactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
            addContactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            if (!contactDetail.getTelPhoneNumbers().isEmpty()) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE,contactDetail.getTelPhoneNumbers().get(0).telPhoneNumber);
            }
            if (!contactDetail.getEmailContents().isEmpty()) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactDetail.getEmailContents().get(0).addressInfo);
            }
            // The company and full name are added only when they are not empty.
            if (!contactDetail.getCompany().isEmpty()) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, contactDetail.getCompany());
            }
            if (!contactDetail.getPeopleName().fullName.isEmpty()) {
                addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, contactDetail.getPeopleName().fullName);
            }



            startActivity(addContactIntent);
        }
    }

    //Share Button Start
    public void action_share(){
        ImageView imageView = findViewById(R.id.imageresult);
        // The cast works because generateimage sets the image with setImageBitmap, which wraps it
        // in a BitmapDrawable.
        saveImageExternal(((BitmapDrawable)imageView.getDrawable()).getBitmap());
    }
    //Share Button Ends


    //Clipboard Action
    private void action_clipboard(Context context, String tempclipboardtext) {
        // The toast is shown before the clipboard write.
        Toast.makeText(ResultActivity.this, getResources().getString(R.string.message_copy), Toast.LENGTH_LONG).show();
        // Versions before Honeycomb have only the text ClipboardManager; later versions store a
        // labelled ClipData as the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tempclipboardtext);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", tempclipboardtext);
            clipboard.setPrimaryClip(clip);
        }

    }

    //  Save and share image Start
    public void saveImageExternal(Bitmap image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The flag lets the receiving app read the FileProvider URI without its own storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // saveImageFile returns null when the write fails.
        Uri uri = saveImageFile(image);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "Share Image:"));

    }


    /**
     * Writes the image to the app-specific Pictures folder under a fixed name taken from the app
     * name, so each share overwrites the previous file.
     */
    private Uri saveImageFile(Bitmap image) {

        File imageFile =null;
        Uri uri = null;
        try {
            imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),getResources().getString(R.string.app_name) + ".png");
            FileOutputStream fos = new FileOutputStream(imageFile );
            // PNG is lossless, so the quality value 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // getUriForFile needs a FileProvider registered under this exact authority whose paths
            // include the Pictures folder.
            uri = FileProvider.getUriForFile(this, "com.norsario.qrandbarcodescanner.provider", imageFile);
        } catch (IOException e) {
            // On failure the error is logged and null is returned.
            Log.d("TAG","IOException while trying to write file for sharing: " + e.getMessage());
        }

        return uri;

    }
    //   Save and share image Ends

    public HmsScanAnalyzerOptions hmsoptions;
    /**
     * Set at the end of onCreate from qrBitmap; the SMS, mail, call, Wi-Fi and contact handlers
     * read element 0 after a null and length check.
     */
    public HmsScan[] hmsScans;


    /**
     * Maps the scan type and form to labels, view sizes, visible buttons and the format used to
     * draw the image again, then renders qrBitmap.
     */
    public void generateimage(){
        ImageView logoImg = findViewById(R.id.imageresult);

        // Defaults for barcode types; the QR branch changes text_scantype and every branch sets
        // scancategory.
        scancategory="Scanned";
        text_scantype = "Barcode";


        CardView cardview_photo = (CardView) findViewById(R.id.cardview_photo);
        ViewGroup.LayoutParams layoutParams_card = cardview_photo.getLayoutParams();
        // Heights are raw pixel values written into the existing LayoutParams. This runs in
        // onCreate before the first layout pass, so these values are used when the views are first
        // measured.
        layoutParams_card.height = 250;

        ViewGroup.LayoutParams layoutParams_image = logoImg.getLayoutParams();
        layoutParams_image.height = 200;


        // formattype stays -1 only for OTHER_SCAN_TYPE. A WriterException from
        // buildBitmap is logged, and the image is then not set.
        int formattype = -1;

            // Both strings must hold decimal integers, because parseInt throws
            // NumberFormatException on null or non-numeric text.
            int scanType = Integer.parseInt(getScanType);
            int scanTypeForm = Integer.parseInt(getScanTypeForm);

            // QR codes get the 600 pixel square layout and show no product search buttons.
            if (scanType == HmsScan.QRCODE_SCAN_TYPE) {

                //hide the product search actions for QR codes
                action_searchamazon.setVisibility(View.GONE);
                action_searchebay.setVisibility(View.GONE);
                action_searchopenfood.setVisibility(View.GONE);
                text_scantype = "QR Code";


                ViewGroup.LayoutParams layoutParams_card1 = cardview_photo.getLayoutParams();
                layoutParams_card1.height = 600;

                ViewGroup.LayoutParams layoutParams_image1 = logoImg.getLayoutParams();
                layoutParams_image1.height = 600;

                // Every QR form draws the image again as a QR code; the forms differ only in their
                // category label and in at most one extra button.
                if (scanTypeForm == HmsScan.SMS_FORM) {
                    scancategory = "SMS";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                    action_sendsms.setVisibility(View.VISIBLE);
                } else if (scanTypeForm == HmsScan.CONTACT_DETAIL_FORM) {
                    scancategory = "Contact Information";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                    action_addcontact.setVisibility(View.VISIBLE);
                } else if (scanTypeForm == HmsScan.EMAIL_CONTENT_FORM) {
                    scancategory = "E-MAIL";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                    action_sendmail.setVisibility(View.VISIBLE);
                } else if (scanTypeForm == HmsScan.ISBN_NUMBER_FORM) {
                    scancategory = "ISBN";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                } else if (scanTypeForm == HmsScan.TEL_PHONE_NUMBER_FORM) {
                    scancategory = "Phone Number";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                    action_call.setVisibility(View.VISIBLE);
                } else if (scanTypeForm == HmsScan.ARTICLE_NUMBER_FORM) {
                    scancategory = "Product Information";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                } else if (scanTypeForm == HmsScan.PURE_TEXT_FORM) {
                    scancategory = "Text";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                } else if (scanTypeForm == HmsScan.URL_FORM) {
                    scancategory = "Website";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                    action_openbrowser.setVisibility(View.VISIBLE);
                } else if (scanTypeForm == HmsScan.WIFI_CONNECT_INFO_FORM) {
                    scancategory = "Wi-Fi Details";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                    action_connectwifi.setVisibility(View.VISIBLE);
                } else if (scanTypeForm == HmsScan.LOCATION_COORDINATE_FORM) {
                    scancategory = "Location Information";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                } else if (scanTypeForm == HmsScan.EVENT_INFO_FORM) {
                    scancategory = "Calendar Events";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;

                } else if (scanTypeForm == HmsScan.DRIVER_INFO_FORM) {
                    scancategory = "Driver License";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                } else { //NORMAL QR CODE
                    scancategory = "QR CODE";
                    formattype = HmsScan.QRCODE_SCAN_TYPE;
                }
            } else if (scanType == HmsScan.CODE128_SCAN_TYPE) {
                scancategory = "Code 128";
                formattype = HmsScan.CODE128_SCAN_TYPE;
            } else if (scanType == HmsScan.CODE39_SCAN_TYPE) {
                scancategory = "Code 39";
                formattype = HmsScan.CODE39_SCAN_TYPE;
            } else if (scanType == HmsScan.CODE93_SCAN_TYPE) {
                scancategory = "Code 93";
                formattype = HmsScan.CODE93_SCAN_TYPE;
            } else if (scanType == HmsScan.CODABAR_SCAN_TYPE) {
                scancategory = "Codabar";
                formattype = HmsScan.CODABAR_SCAN_TYPE;
            } else if (scanType == HmsScan.DATAMATRIX_SCAN_TYPE) {
                scancategory = "Data Matrix";
                formattype = HmsScan.DATAMATRIX_SCAN_TYPE;
            } else if (scanType == HmsScan.EAN13_SCAN_TYPE) {
                scancategory = "EAN-13";
                formattype = HmsScan.EAN13_SCAN_TYPE;
            } else if (scanType == HmsScan.EAN8_SCAN_TYPE) {
                scancategory = "EAN-8";
                formattype = HmsScan.EAN8_SCAN_TYPE;
            } else if (scanType == HmsScan.ITF14_SCAN_TYPE) {
                scancategory = "ITF-14";
                formattype = HmsScan.ITF14_SCAN_TYPE;
            } else if (scanType == HmsScan.UPCCODE_A_SCAN_TYPE) {
                scancategory = "UPC-A";
                formattype = HmsScan.UPCCODE_A_SCAN_TYPE;
            } else if (scanType == HmsScan.UPCCODE_E_SCAN_TYPE) {
                scancategory = "UPC-E";
                formattype = HmsScan.UPCCODE_E_SCAN_TYPE;
            } else if (scanType == HmsScan.PDF417_SCAN_TYPE) {
                scancategory = "PDF-417";
                formattype = HmsScan.PDF417_SCAN_TYPE;
            } else if (scanType == HmsScan.AZTEC_SCAN_TYPE) {
                // Aztec codes are square like QR codes, so they get the same 600 pixel heights.
                ViewGroup.LayoutParams layoutParams_card1 = cardview_photo.getLayoutParams();
                layoutParams_card1.height = 600;

                ViewGroup.LayoutParams layoutParams_image1 = logoImg.getLayoutParams();
                layoutParams_image1.height = 600;

                scancategory = "AZTEC";
                formattype = HmsScan.AZTEC_SCAN_TYPE;
            } else if (scanType == HmsScan.OTHER_SCAN_TYPE) {
                // formattype is left at -1 here.
                scancategory = "OTHER FORM";
            } else {
                // Unknown scan types get the ELSE label and are drawn as a QR code.
                scancategory = "ELSE";
                formattype = HmsScan.QRCODE_SCAN_TYPE;
            }



        getSupportActionBar().setTitle(text_scantype);
        getSupportActionBar().setSubtitle(scancategory);
        // Enables the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView result = (TextView) findViewById(R.id.text_result);
        TextView category = (TextView) findViewById(R.id.text_category);
        TextView type = (TextView) findViewById(R.id.text_type);



        result.setText(getOriginalValue);
        category.setText(scancategory);
        type.setText(text_scantype);


        // Colors come from the settings, and the margin is 3 around the code.
        HmsBuildBitmapOption option = new HmsBuildBitmapOption.Creator()
                .setBitmapBackgroundColor(appSettings.getBackgroundSettings())
                .setBitmapColor(appSettings.getForegroundSettings())
                .setBitmapMargin(3)
                .create();

        try {
            // Renders a 400 by 400 bitmap of the value; a value that the chosen format cannot
            // encode, such as letters for EAN-13, raises WriterException.
            qrBitmap = ScanUtil.buildBitmap(getOriginalValue, formattype, 400, 400, option);
            logoImg.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            Log.w("buildBitmap", e);

        }
    }

    /**
     * Shows a modal notice for an image with no code. Outside touches do not dismiss it, and OK
     * finishes the activity.
     */
    public void imageinvalid(){
        AlertDialog alertDialog = new AlertDialog.Builder(ResultActivity.this, R.style.AlertDialogStyle).create();
        alertDialog.setTitle("Invalid Image");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("No QR or BarCode found from the image.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        return;
                    }
                });

        alertDialog.show();

    }

    /**
     * Set by generateimage and decoded again at the end of onCreate; it stays null when
     * buildBitmap throws.
     */
    public Bitmap qrBitmap;



}
