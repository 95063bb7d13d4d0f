package com.solreren.callernametalker;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

/**
 * Reads the preferences SettingActivity writes. Key names and defaults must match the writer for
 * values to round-trip.
 */
public class Utils {

	SharedPreferences prefs;
	Context c;

	Utils() {

	}

	public boolean checkHeadset(Context c) {
		this.c = c;
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean headset = prefs.getBoolean("headset", false);
		return headset;
	}

	/**
	 * Precondition: checkHeadset must have been called first, since it sets c.
	 */
	boolean isAttached() {

		AudioManager am = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		return am.isWiredHeadsetOn();

	}

	boolean saved_contacts(Context c) {

		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean isSaved = prefs.getBoolean("check_contact", false);
		return isSaved;
	}

	/**
	 * The value is one of 0.2, 0.5, 1.0, 2.0 or 3.0 as stored by the settings screen. The default
	 * of 1 is normal pitch.
	 */
	float getpitch(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		float pitch = prefs.getFloat("pitch_value", 1);
		return pitch;

	}

	float getspeed(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		float pitch = prefs.getFloat("speed_value", 1);
		return pitch;

	}

	String getbefore(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String before = prefs.getString("before", "Incoming call from ");
		return before;

	}

	String getafter(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String after = prefs.getString("after", " is calling ");
		return after;
	}

	boolean getsms_status(Context c) {

		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean status = prefs.getBoolean("sms_status", true);
		return status;
	}

	boolean getcall_status(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean status = prefs.getBoolean("call_status", true);
		return status;
	}

	boolean getsms_body(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean status = prefs.getBoolean("sms_body", false);
		return status;
	}
	
	
	boolean getBateryStatus(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		boolean status = prefs.getBoolean("batery_status", false);
		return status;
	}

	
	int getDefaultMusicVolume(Context c){
		int v = ((AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		return v;
	}
	
	/**
	 * The level is returned as the raw stored string; callers must parse it and handle non-numeric
	 * text.
	 */
	String getlevel(Context c){
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String v = prefs.getString("levels", "20");
		return v;
	}
	int getDefaultRingerVolume(Context c){
		int v = ((AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_RING);
		return v;
	}
	
	
	/**
	 * Flag 0 sets both volumes without showing volume UI or playing a sound. The ring and music
	 * levels are meant to come from getDefaultRingerVolume and getDefaultMusicVolume.
	 */
	void resetDefault(Context c,int ring,int music){
		AudioManager amanager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, music,
				0);
		amanager.setStreamVolume(AudioManager.STREAM_RING, ring, 0);	
	}

}
