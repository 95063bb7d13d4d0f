/*
 * Reads the preferences that SettingActivity writes, each getter re-fetching the default
 * SharedPreferences for the given context and returning the stored value or the default the
 * settings screen assumes. It also wraps AudioManager to query the wired headset and the music and
 * ring stream volumes, and to set those two volumes.
 */
package com.solreren.callernametalker;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

public class Utils {

	/**
	 * Overwritten by each getter, so it only holds the instance from the latest call.
	 */
	SharedPreferences prefs;
	Context c;

	Utils() {

	}

	/**
	 * Besides returning the headset preference, keeps c for isAttached, which takes no context
	 * argument; checkHeadset must run first or isAttached has no context.
	 */
	public boolean checkHeadset(Context c) {
		this.c = c;
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("headset", false);
	}

	/**
	 * Reports whether a wired headset is plugged in, using the context saved by checkHeadset.
	 */
	boolean isAttached() {

		AudioManager am = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		return am.isWiredHeadsetOn();

	}

	boolean saved_contacts(Context c) {

		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("check_contact", false);
	}

	float getpitch(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getFloat("pitch_value", 1);

	}

	float getspeed(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getFloat("speed_value", 1);

	}

	String getbefore(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getString("before", "Incoming call from ");

	}

	String getafter(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getString("after", " is calling ");
	}

	boolean getsms_status(Context c) {

		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("sms_status", true);
	}

	boolean getcall_status(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("call_status", true);
	}

	boolean getsms_body(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("sms_body", false);
	}
	
	
	boolean getBateryStatus(Context c) {
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getBoolean("batery_status", false);
	}

	
	/**
	 * Current music stream volume, in the same units resetDefault accepts.
	 */
	int getDefaultMusicVolume(Context c){
		return ((AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	String getlevel(Context c){
		prefs = PreferenceManager.getDefaultSharedPreferences(c);
		return prefs.getString("levels", "20");
	}
	int getDefaultRingerVolume(Context c){
		return ((AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_RING);
	}
	
	
	/**
	 * Writes the given levels to the music and ring streams with flags 0, so no volume UI is
	 * shown; the values use the units getDefaultMusicVolume and getDefaultRingerVolume return.
	 */
	void resetDefault(Context c,int ring,int music){
		AudioManager amanager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, music,
				0);
		amanager.setStreamVolume(AudioManager.STREAM_RING, ring, 0);	
	}

}
