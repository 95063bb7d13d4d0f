/*
 * Main screen that stores the call, SMS and battery switches in default shared preferences. It
 * opens the store page, the RightStar screen and the settings screen. It owns a TextToSpeech
 * engine for a low-battery warning, which a battery receiver built in onCreate speaks when the
 * level reaches the limit from Utils.getlevel. The battery switch registers and unregisters that
 * receiver, and onDestroy unregisters it and shuts the engine down.
 */
package com.solreren.callernametalker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, TextToSpeech.OnInitListener {
	ToggleButton call, sms, batery;
	Button setting, left_star, right_star;
	TextToSpeech tts;
	BroadcastReceiver batteryReceiver;
	IntentFilter filter;
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	Utils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		utils = new Utils();

		batteryReceiver = new BroadcastReceiver() {
			int level = -1;

			@Override
			public void onReceive(Context context, Intent intent) {
				
				
				// getlevel must return a string that parses as an integer. It is parsed on every
				// battery broadcast, so a changed limit takes effect without registering again.
				int limit = Integer.parseInt(utils.getlevel(MainActivity.this));
				Log.d("tab", "limit is "+limit);
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				Log.d("tab", "level is " + level);
				// For example, with limit 20 a level of 18 speaks "Your Battery is less then 20
				// Percent", while 21 does nothing. QUEUE_ADD puts the warning after any speech
				// still queued.
				if (level <= limit && utils.getBateryStatus(MainActivity.this)) {
					tts.speak("Your Battery is less then " + limit + " Percent",
							TextToSpeech.QUEUE_ADD, null);
					Log.d("tab", "speak.");
					// Clearing the flag makes the next broadcasts fail the check, so the warning
					// is spoken once each time the switch is turned on.
					edit.putBoolean("batery_status", false);
					edit.commit();
				}

			}
		};
		filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so registering returns the latest battery intent at
		// once. The level read from it here is only logged.
		Intent batteryStatus = registerReceiver(batteryReceiver, filter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		Log.d("tab", " old level is " + level);
		// The engine starts asynchronously, and onInit sets its language once it is ready.
		tts = new TextToSpeech(this, this);

		setting = (Button) findViewById(R.id.setting1);
		setting.setOnClickListener(this);

		left_star = (Button) findViewById(R.id.button1);
		left_star.setOnClickListener(this);

		right_star = (Button) findViewById(R.id.button2);
		right_star.setOnClickListener(this);

		call = (ToggleButton) findViewById(R.id.call_toggle);
		call.setOnCheckedChangeListener(this);

		sms = (ToggleButton) findViewById(R.id.sms_toggle);
		sms.setOnCheckedChangeListener(this);

		// These calls come after the listeners are attached, so onCheckedChanged fires only for a
		// switch whose state changes. It writes the same value back and picks the on or off
		// background; a switch left as the layout set it keeps its layout background.
		call.setChecked(utils.getcall_status(this));
		sms.setChecked(utils.getsms_status(this));

		batery = (ToggleButton) findViewById(R.id.batery_toggle);
		batery.setOnCheckedChangeListener(this);

		batery.setChecked(utils.getBateryStatus(this));

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest_admob = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest_admob);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean ischecked) {
		switch (button.getId()) {
		case R.id.call_toggle:
			if (call.isChecked()) {
				edit.putBoolean("call_status", true);
				edit.commit();
				call.setBackgroundResource(R.drawable.on);
			} else {
				call.setBackgroundResource(R.drawable.off);
				edit.putBoolean("call_status", false);
				edit.commit();
			}
			break;
		case R.id.sms_toggle:
			if (sms.isChecked()) {
				sms.setBackgroundResource(R.drawable.on);
				edit.putBoolean("sms_status", true);
				edit.commit();
			} else {
				sms.setBackgroundResource(R.drawable.off);
				edit.putBoolean("sms_status", false);
				edit.commit();
			}
			break;
		case R.id.batery_toggle:
			if (batery.isChecked()) {
				batery.setBackgroundResource(R.drawable.on);
				edit.putBoolean("batery_status", true);
				edit.commit();
				// Registering again delivers the sticky battery intent to the receiver, so the
				// level is checked right away with the flag just set to true.
				Intent batteryStatus = registerReceiver(batteryReceiver, filter);
				int level = batteryStatus.getIntExtra(
						BatteryManager.EXTRA_LEVEL, -1);
				Log.d("tab", " old level is " + level);
			} else {
				unregisterReceiver(batteryReceiver);

				edit.putBoolean("batery_status", false);
				edit.commit();
				batery.setBackgroundResource(R.drawable.off);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(batteryReceiver);
		} catch (IllegalArgumentException e) {
			// The battery switch turned off has unregistered it already.
		}
		tts.shutdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			final String appPackageName = getPackageName();
			// The market scheme opens this app's own store listing, and NEW_TASK starts it as a
			// separate task.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			break;
		case R.id.button2:
			Intent it_star1 = new Intent(this, RightStar.class);
			startActivity(it_star1);
			break;
		case R.id.setting1:
			Intent it_setting = new Intent(this, SettingActivity.class);
			startActivity(it_setting);
			break;
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// Only US English is requested. A missing or unsupported language is logged, and the
			// engine is kept.
			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.d("TTS", "this language is not supported.");
			}
		} else {
			Log.d("TTS", "Initialization failed");
		}
	}
}
