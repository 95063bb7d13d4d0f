/*
 * Shows the general preference screen and, when the screen is destroyed, copies the summary of the
 * basic_slider dialog preference into the volume_status preference. IncomingSms parses that string
 * as an integer percentage.
 */
package com.solreren.callernametalker;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;

public class General_setting extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	DialogPreference d;
	Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.general_prefs);

		d = (DialogPreference) findPreference("basic_slider");
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		// getSummary returns a CharSequence, so this cast holds only while the summary is a
		// String. The copy runs on every destroy, even if the slider was never changed.
		String sum = (String) d.getSummary();
		editor = getPreferenceManager().getSharedPreferences().edit();
		editor.putString("volume_status", sum);
		editor.commit();
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
}
