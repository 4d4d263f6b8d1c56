package com.norsario.qrandbarcodescanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Every setter commits at once, so a value is stored as soon as its setter returns.
 */
public class AppSettings {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared preferences file name
	private static final String PREF_NAME = "AppSettings";

	// All Shared Preferences Keys
	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

	// Constructor
	public AppSettings(Context context) {
		this._context = context;
		// Only this app can read the file.
		pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE); 
		// One editor serves all setters; commit() writes synchronously on the calling thread.
		editor = pref.edit();
	}
	
	// First time launch
	public void setFirstTimeLaunch(boolean isFirstTime) { 
		editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
		editor.commit();
	}
	
	public boolean isFirstTimeLaunch() {
		// Reads true until setFirstTimeLaunch(false) has been stored.
		return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
	}
	
	// with_HISTORY - default value is "on"
	public void setHistory (boolean value) {
		// Each key is written twice as a literal, in the setter and the getter; change both
		// together or reads fall back to the default.
		editor.putBoolean("with_HISTORY", value);
		editor.commit();		
	}
	public boolean getHistorySettings() {
		return pref.getBoolean("with_HISTORY", true);
	}
	
	// with_SOUND - default value is "on"
	public void setSound (boolean value) {
		editor.putBoolean("with_SOUND", value);
		editor.commit();		
	}
	public boolean getSoundSettings() {
		return pref.getBoolean("with_SOUND", true);
	}
	
	// with_VIBRATE - default value is "on"
	public void setVibrate(boolean value){
		editor.putBoolean("with_VIBRATE", value);
		editor.commit();
	}
	public boolean getVibrateSettings() {		
		return pref.getBoolean("with_VIBRATE", true);		
	}
	
	// with_COPY - default value is "off"	
	public void setCopy(boolean value) {
		editor.putBoolean("with_COPY", value);
		editor.commit();
	}
	public boolean getCopySettings() {
		return pref.getBoolean("with_COPY", false);
	}
	
	// with_OPEN - default value is "off"	
	public void setOpen(boolean value) {
		editor.putBoolean("with_OPEN", value);
		editor.commit();
	}
	public boolean getOpenSettings() {
		return pref.getBoolean("with_OPEN", false);
	}
	
	
	// with_CONTINUE - default value is "off"	
	public void setContinue(boolean value) {
		editor.putBoolean("with_CONTINUE", value);
		editor.commit();
	}
	public boolean getContinueSettings() {
		return pref.getBoolean("with_CONTINUE", false);
	}
	
	// with_CONFIRM - default value is "off"	
	public void setConfirm(boolean value) {
      editor.putBoolean("with_CONFIRM", value);
      editor.commit();
	}
	public boolean getConfirmSettings() {
		return pref.getBoolean("with_CONFIRM", false);
	}
		
	// with_BGCOLOR - default value is 0xffffffff (white)
	public void setBackground(int value) {
		editor.putInt("with_BGCOLOR", value);
		editor.commit();
	}
	public int getBackgroundSettings() {
		// The default applies only when nothing has been stored.
		return pref.getInt("with_BGCOLOR", Color.WHITE);
	}
	
	// with_FGCOLOR - default value is 0xff000000 (black)
	public void setForeground(int value) {
		editor.putInt("with_FGCOLOR", value);
		editor.commit();
	}
	public int getForegroundSettings() {
		return pref.getInt("with_FGCOLOR", Color.BLACK);
	}
	
	// with_ADS - default value is "true"
	public void setAds(boolean value) {
		editor.putBoolean("with_ADS", value);
		editor.commit();
	}
	public boolean getAdsSettings() {
		return pref.getBoolean("with_ADS", true);
	}
}
