/*
 * Launch screen that shows its layout for a fixed delay, then opens the intro on first launch or
 * the main screen otherwise, finishing itself so back does not return to it.
 */
package com.norsario.qrandbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {
    /**
     * Delay in milliseconds before routing, here one second.
     */
    private static int SPLASH_TIME_OUT =1000;
    private AppSettings appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appSettings = new AppSettings(this);
        // The Handler is created on the main thread, so the routing runs there after the delay.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        if (!appSettings.isFirstTimeLaunch()) {
                            Intent intent =  new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{

                            Intent intent =  new Intent(SplashScreen.this, WelcomeActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }, SPLASH_TIME_OUT);
    }
}
