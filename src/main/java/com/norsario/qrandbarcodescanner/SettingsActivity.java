/*
 * Settings screen fragment that inflates its layout, routes every action row to one click handler,
 * and persists each choice through AppSettings. onCreateView looks up all views before it starts
 * the billing connection, because billing callbacks and the ad-free path call turnoffads, which
 * touches switch_ads and adView. onResume then reloads switch states and color swatches from
 * AppSettings. The ads row either starts an in-app purchase through the shared BillingClient or
 * turns ads back on, and purchase results arrive in onPurchasesUpdated, which hides the banner.
 * Other rows toggle flags, open a color picker, share or rate the app, or wipe local data and
 * restart at the splash screen.
 */
package com.norsario.qrandbarcodescanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so all action rows share onClick, and PurchasesUpdatedListener
 * so the billing client built in setupBillingClient reports purchase results to
 * onPurchasesUpdated.
 */
public class SettingsActivity extends Fragment implements View.OnClickListener, PurchasesUpdatedListener{
    /**
     * Created in setupBillingClient during onCreateView; onClick checks isReady before removeads
     * uses it, so a tap on the ads row before the connection is up shows the error dialog instead
     * of querying.
     */
    BillingClient billingClient;
    /**
     * Used only by the delete-all confirmation in deletelocal.
     */
    DatabaseHelper db;
    Context context = this.getActivity();
    /**
     * Each switch mirrors one AppSettings flag; the row click handlers flip them and persist the
     * flag. For switch_ads, checked means ads are shown.
     */
    Switch switch_history,switch_sound,switch_vibrate,switch_copy,switch_open,switch_continue,switch_confirm,switch_ads;
    /**
     * Swatches showing the stored foreground and background colors; the picker repaints them as
     * colors are chosen.
     */
    View view_background,view_foreground,rootview;
    private AppSettings appSettings;
    private AdView adView;
    /**
     * Color handed to colorselect when the picker last opened; the cancel handler restores the
     * captured parameter, which holds the same value.
     */
    public Integer newColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view must be inflated and looked up before setupBillingClient and turnoffads run,
        // since both paths reach switch_ads and adView.
        rootview = inflater.inflate(R.layout.activity_settings, container, false);
        // Every toggle, load_settings and the color picker read and write preferences through this
        // instance.
        appSettings  = new AppSettings(getActivity());

        // The banner is loaded only when ads are on; turnoffads destroys and hides it.
        adView = rootview.findViewById(R.id.adView);
        db = new DatabaseHelper(getActivity());

        view_foreground= rootview.findViewById(R.id.view_foreground);
        view_background= rootview.findViewById(R.id.view_background);

        switch_history = (Switch)rootview.findViewById(R.id.switch_history);
        switch_sound = (Switch)rootview.findViewById(R.id.switch_sound);
        switch_vibrate = (Switch)rootview.findViewById(R.id.switch_vibrate);
        switch_copy = (Switch)rootview.findViewById(R.id.switch_copy);
        switch_open = (Switch)rootview.findViewById(R.id.switch_open);
        switch_continue = (Switch)rootview.findViewById(R.id.switch_continue);
        switch_confirm = (Switch)rootview.findViewById(R.id.switch_confirm);
        switch_ads = (Switch)rootview.findViewById(R.id.switch_ads);


        LinearLayout action_history = (LinearLayout) rootview.findViewById(R.id.action_history);
        action_history.setOnClickListener(this);

        LinearLayout action_sound = (LinearLayout) rootview.findViewById(R.id.action_sound);
        action_sound.setOnClickListener(this);

        LinearLayout action_vibrate = (LinearLayout) rootview.findViewById(R.id.action_vibrate);
        action_vibrate.setOnClickListener(this);

        LinearLayout action_copy = (LinearLayout) rootview.findViewById(R.id.action_copy);
        action_copy.setOnClickListener(this);

        LinearLayout action_open = (LinearLayout) rootview.findViewById(R.id.action_open);
        action_open.setOnClickListener(this);

        LinearLayout action_continue = (LinearLayout) rootview.findViewById(R.id.action_continue);
        action_continue.setOnClickListener(this);

        LinearLayout action_confirm = (LinearLayout) rootview.findViewById(R.id.action_confirm);
        action_confirm.setOnClickListener(this);

        LinearLayout action_intro = (LinearLayout) rootview.findViewById(R.id.action_intro);
        action_intro.setOnClickListener(this);

        LinearLayout action_privacy = (LinearLayout) rootview.findViewById(R.id.action_privacy);
        action_privacy.setOnClickListener(this);

        LinearLayout action_share = (LinearLayout) rootview.findViewById(R.id.action_share);
        action_share.setOnClickListener(this);

        LinearLayout action_rate = (LinearLayout) rootview.findViewById(R.id.action_rate);
        action_rate.setOnClickListener(this);

        LinearLayout action_clear = (LinearLayout) rootview.findViewById(R.id.action_clear);
        action_clear.setOnClickListener(this);

        LinearLayout action_backgroundcolor = (LinearLayout) rootview.findViewById(R.id.action_backgroundcolor);
        action_backgroundcolor.setOnClickListener(this);

        LinearLayout action_foregroundcolor = (LinearLayout) rootview.findViewById(R.id.action_foregroundcolor);
        action_foregroundcolor.setOnClickListener(this);

        LinearLayout action_ads = (LinearLayout) rootview.findViewById(R.id.action_ads);
        action_ads.setOnClickListener(this);

        // Starts the asynchronous billing connection; its callback may later switch ads off if any
        // purchase is already owned.
        setupBillingClient();

        // A true ads setting loads a banner request; false takes the ad-free path with the toast
        // flag off, so the message passed here is never shown.
        if(appSettings.getAdsSettings()){
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }else{
            turnoffads("Ad-Free Version : ON",false);
        }


        return rootview;
    }

    /**
     * Dispatches on the clicked row's id; the rows registered in onCreateView are the views bound
     * to this listener.
     */
    public void onClick(View v) {
        switch(v.getId())
        {
            // The seven preference rows, history through confirm, share one pattern: read the
            // switch, flip it, toast the new state and persist it. The switch's current state, not
            // the stored value, decides which way it flips.
            case R.id.action_history:
                if(switch_history.isChecked()) {
                    switch_history.setChecked(false);
                    Toast.makeText(getActivity(), "Scan History: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setHistory(false);
                }
                else{
                    switch_history.setChecked(true);
                    Toast.makeText(getActivity(), "Scan History: ON", Toast.LENGTH_LONG).show();
                    appSettings.setHistory(true);
                }
                break;
            case R.id.action_sound:
                if(switch_sound.isChecked()) {
                    switch_sound.setChecked(false);
                    Toast.makeText(getActivity(), "Play Sound: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setSound(false);
                }
                else{
                    switch_sound.setChecked(true);
                    Toast.makeText(getActivity(), "Play Sound: ON", Toast.LENGTH_LONG).show();
                    appSettings.setSound(true);
                }
                break;
            case R.id.action_vibrate:
                if(switch_vibrate.isChecked()) {
                    switch_vibrate.setChecked(false);
                    Toast.makeText(getActivity(), "Vibrate: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setVibrate(false);
                }
                else{
                    switch_vibrate.setChecked(true);
                    Toast.makeText(getActivity(), "Vibrate: ON", Toast.LENGTH_LONG).show();
                    appSettings.setVibrate(true);
                }
                break;
            case R.id.action_copy:
                if(switch_copy.isChecked()) {
                    switch_copy.setChecked(false);
                    Toast.makeText(getActivity(), "Copy to Clipboard: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setCopy(false);
                }
                else{
                    switch_copy.setChecked(true);
                    Toast.makeText(getActivity(), "Copy to Clipboard: ON", Toast.LENGTH_LONG).show();
                    appSettings.setCopy(true);
                }
                break;
            case R.id.action_open:
                if(switch_open.isChecked()) {
                    switch_open.setChecked(false);
                    Toast.makeText(getActivity(), "Open Website Automatically: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setOpen(false);
                }
                else{
                    switch_open.setChecked(true);
                    Toast.makeText(getActivity(), "Open Website Automatically: ON", Toast.LENGTH_LONG).show();
                    appSettings.setOpen(true);
                }
                break;
            case R.id.action_continue:
                if(switch_continue.isChecked()) {
                    switch_continue.setChecked(false);
                    Toast.makeText(getActivity(), "Continous Scanning: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setContinue(false);
                }
                else{
                    switch_continue.setChecked(true);
                    Toast.makeText(getActivity(), "Continous Scanning: ON", Toast.LENGTH_LONG).show();
                    appSettings.setContinue(true);
                }
                break;
            case R.id.action_confirm:
                if(switch_confirm.isChecked()) {
                    switch_confirm.setChecked(false);
                    Toast.makeText(getActivity(), "Confirm Scan Result: OFF", Toast.LENGTH_LONG).show();
                    appSettings.setConfirm(false);
                }
                else{
                    switch_confirm.setChecked(true);
                    Toast.makeText(getActivity(), "Confirm Scan Result: ON", Toast.LENGTH_LONG).show();
                    appSettings.setConfirm(true);
                }
                break;
            case R.id.action_clear:
                deletelocal();
                break;
            case R.id.action_rate:
                rateus();
                break;
            case R.id.action_ads:
                // Checked means ads are on, so tapping starts the purchase that removes them when
                // billing is ready, or shows the connection-failure dialog otherwise.
                if(switch_ads.isChecked()) {

                    if(billingClient.isReady()){
                        removeads();

                    }else{
                        errorconnecting();
                    }

                }
                else{
                    // Turning ads back on needs no billing call; only the switch, a toast and the
                    // stored flag change.
                    switch_ads.setChecked(true);
                    Toast.makeText(getActivity(), "Advertisements: ON", Toast.LENGTH_LONG).show();
                    appSettings.setAds(true);
                }
                break;
            case R.id.action_backgroundcolor:
                // The stored color becomes the picker's starting color and the value cancel
                // restores; the tag string chooses which setting and swatch change.
                colorselect(appSettings.getBackgroundSettings(),"backgroundcolor");
                break;
            case R.id.action_foregroundcolor:
                colorselect(appSettings.getForegroundSettings(),"foregroundcolor");
                break;
            case R.id.action_intro:
                // Finishing the host activity after starting the intro means back does not return
                // to this screen.
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                getActivity().finish();
                break;
            case R.id.action_privacy:

                // The privacy address comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.app_privacy)));
                startActivity(viewIntent);

                break;

            case R.id.action_share:
                // Shares plain text made of the app description, a space, then a store link built
                // from this package name.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        getString(R.string.app_desc)  + " " +
                                Uri.parse("https://play.google.com/store/apps/details?id="+getActivity().
                                        getPackageName()));
                intent.setType("text/plain");
                // createChooser with a null title shows the app picker on every share instead of
                // going straight to a default handler.
                startActivity(Intent.createChooser(intent, null));
                break;

        }

    }

    /**
     * Asks for confirmation first; only the Yes button calls db.droptable, and No just dismisses
     * the dialog.
     */
    public void deletelocal(){
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle).create();
        alertDialog.setTitle("Delete all your local data?");
        alertDialog.setMessage("Are you sure you want to delete all your local data? This cannot be undone.");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       db.droptable();

                        // After the data is dropped the app restarts at SplashScreen and the host
                        // activity finishes, so back does not lead to it.
                        Intent intent = new Intent(getActivity(),SplashScreen.class);
                        startActivity(intent);
                        getActivity().finish();


                    }
                });
        alertDialog.show();
    }

    /**
     * Tries the store app's market: link first; if no activity can handle it, startActivity throws
     * ActivityNotFoundException and the same listing opens as an http web page.
     */
    public void rateus(){
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, while
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task instead of inside this app's
        // task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so switches and swatches reflect the stored values whenever the
        // screen comes back into view.
        load_settings();
    }

    /**
     * Only checks a switch when its flag is true; a false flag leaves the switch in whatever state
     * the layout or an earlier call gave it.
     */
    public void load_settings(){

        if(appSettings.getHistorySettings()){
            switch_history.setChecked(true);

        }

        if(appSettings.getSoundSettings()){
            switch_sound.setChecked(true);

        }

        if(appSettings.getVibrateSettings()){
            switch_vibrate.setChecked(true);

        }

        if(appSettings.getCopySettings()){
            switch_copy.setChecked(true);

        }

        if(appSettings.getOpenSettings()){
            switch_open.setChecked(true);

        }

        if(appSettings.getContinueSettings()){
            switch_continue.setChecked(true);

        }

        if(appSettings.getConfirmSettings()){
            switch_confirm.setChecked(true);

        }

        if(appSettings.getAdsSettings()){
            switch_ads.setChecked(true);

        }

        // Swatches are repainted every time from the stored colors, whatever their value.
        view_foreground.setBackgroundColor(appSettings.getForegroundSettings());
        view_background.setBackgroundColor(appSettings.getBackgroundSettings());

    }

    /**
     * Opens a flower-wheel picker at density 12 starting at newColor; whatpart equal to
     * "backgroundcolor" targets the background, and any other string targets the foreground.
     */
    public void colorselect(Integer newColor, String whatpart){
        this.newColor = newColor;
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .initialColor(newColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                        if(whatpart.equals("backgroundcolor")){
                            appSettings.setBackground(selectedColor);
                            view_background.setBackgroundColor(selectedColor);
                        }else{
                            appSettings.setForeground(selectedColor);
                            view_foreground.setBackgroundColor(selectedColor);
                        }


                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        if(whatpart.equals("backgroundcolor")){
                            appSettings.setBackground(selectedColor);
                            view_background.setBackgroundColor(selectedColor);
                        }else{
                            appSettings.setForeground(selectedColor);
                            view_foreground.setBackgroundColor(selectedColor);
                        }

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Touching a color already applied it, so cancel puts back the one the picker opened with.
                        if(whatpart.equals("backgroundcolor")){
                            appSettings.setBackground(newColor);
                            view_background.setBackgroundColor(newColor);
                        }else{
                            appSettings.setForeground(newColor);
                            view_foreground.setBackgroundColor(newColor);
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * Asks Play Billing for details of the single ad-free in-app product; the callback launches
     * the purchase flow with the first returned detail, and the outcome comes back through
     * onPurchasesUpdated.
     */
    public void removeads(){

        List<String> skuList = new ArrayList<>();
        skuList.add("qrbarcode_scanner_pro_adfree");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode,
                                                     List<SkuDetails> skuDetailsList) {

                        // A non-OK code, a null list and an empty list (product not found) all
                        // lead to the same connection-failure dialog.
                        if(responseCode == com.android.billingclient.api.BillingClient.BillingResponse.OK
                                && skuDetailsList != null && !skuDetailsList.isEmpty()){
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                            billingClient.launchBillingFlow(getActivity(), flowParams);

                        }else{
                            errorconnecting();
                        }

                    }
                });
    }

    /**
     * Builds the client with this fragment as its purchase listener and connects; on a successful
     * setup it queries owned in-app purchases to restore the ad-free state without a toast.
     */
    private void setupBillingClient() {

        billingClient = BillingClient.newBuilder(getActivity()).setListener(this).build();
        //connect to google service
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                if (billingResponseCode ==BillingClient.BillingResponse.OK) {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    if (purchasesResult.getPurchasesList() != null) {
                        // Any owned in-app purchase, whatever its product, switches ads off
                        // silently; an empty or null list leaves the ads setting unchanged.
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {

                            turnoffads("Advertisements: OFF",false);

                        }
                    }



                } else {
                    // A failed setup only shows a toast here; the ads row then relies on onClick's
                    // isReady check to show the error dialog.
                    Toast.makeText(getActivity(),"Error Connecting to Billing Services",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnection only shows a toast; this listener does not reconnect.
                Toast.makeText(getActivity(),"Disconnected"
                        ,Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null) {
            turnoffads("Ad-Free Version successfully purchased.",true);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getActivity(),"Transaction has been cancelled. No payment has been made.",
                    Toast.LENGTH_SHORT).show();
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            //if item is already owned display it here
            turnoffads("Advertisements: OFF",true);

        } else {
            // Handle any other error codes.
            Toast.makeText(getActivity(),"An error occured. Please try again.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared end state for ad-free use: unchecks the switch, toasts message only when toast is
     * true, persists ads off, then destroys the banner and hides it with GONE so it also gives up
     * its layout space.
     */
    public void turnoffads(String message,boolean toast){
        switch_ads.setChecked(false);
        if(toast){
            Toast.makeText(getActivity(),message, Toast.LENGTH_LONG).show();
        }
        appSettings.setAds(false);
        adView.destroy();
        adView.setVisibility(View.GONE);
    }

    public void errorconnecting(){
        // Error notice that touching outside does not dismiss; the OK button closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle).create();
        alertDialog.setTitle("Ad-Free Version is Required.");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Connection to Billing Services failed. Please check your network and try again.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }


}
