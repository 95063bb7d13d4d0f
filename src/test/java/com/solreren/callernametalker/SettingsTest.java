/*
 * Tests the settings screen, reached the way a user reaches it: a fresh main screen, a click on
 * its settings button, and the recorded start. Toggles, rate spinners and text dialogs each have
 * to write their own preference key, and reopening the screen has to show what was stored. Dialogs
 * are driven through ShadowAlertDialog's latest dialog; every button press drains the looper so
 * the handler's saving has finished before preferences are read. The last test builds the
 * preference panel directly and checks that closing it stores the chosen stop under volume_status.
 */
package com.solreren.callernametalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Launches a new main screen on every call, so each returned settings screen reads the
	 * preferences afresh.
	 */
	private static Activity settings() throws Exception {
		Activity main = Host.launch();
		main.findViewById(R.id.setting1).performClick();
		return Host.next(main);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Drains the looper so any work posted from the click handler has run before the test
		// reads preferences.
		shadowMainLooper().idle();
	}

	@Test
	public void switchesSaveTheirKeysAndComeBackChecked() throws Exception {
		Activity screen = settings();
		// ids and keys pair up by index.
		int[] ids = { R.id.custom_volume, R.id.headset, R.id.saved_contacts, R.id.toggleButton1 };
		String[] keys = { "v_control", "headset", "check_contact", "sms_body" };
		for (int i = 0; i < ids.length; i++) {
			screen.findViewById(ids[i]).performClick();
			assertTrue(keys[i], Host.prefs().getBoolean(keys[i], false));
		}
		// Reopening must show every switch checked, proving the screen reads back the same keys it
		// writes.
		screen = settings();
		for (int id : ids) {
			assertTrue(((ToggleButton) screen.findViewById(id)).isChecked());
		}
	}

	@Test
	public void spinnersSaveTheRateAndOpenAtIt() throws Exception {
		// Spinner positions 0 to 4 map to these rates, for both speed and pitch.
		float[] values = { 0.2f, 0.5f, 1.0f, 2.0f, 3.0f };
		for (int pos = 0; pos < values.length; pos++) {
			Activity screen = settings();
			Spinner speed = (Spinner) screen.findViewById(R.id.speed);
			Spinner pitch = (Spinner) screen.findViewById(R.id.pitch);
			// On the first pass nothing is stored and the spinners open at position 2; after that
			// they open where the last pass left them. For pos 3, the last pass stored values[2] =
			// 1.0, so they open at position 2.
			assertEquals(pos == 0 ? 2 : pos - 1, speed.getSelectedItemPosition());
			assertEquals(pos == 0 ? 2 : pos - 1, pitch.getSelectedItemPosition());
			speed.setSelection(pos);
			pitch.setSelection(pos);
			shadowMainLooper().idle();
			// A delta of 0 demands the exact float stored.
			assertEquals(values[pos], Host.prefs().getFloat("speed_value", 0), 0);
			assertEquals(values[pos], Host.prefs().getFloat("pitch_value", 0), 0);
		}
		Spinner speed = (Spinner) settings().findViewById(R.id.speed);
		TextView row = (TextView) speed.getAdapter().getView(0, null, speed);
		assertEquals("Slow", row.getText().toString());
		// The rows of the spinner must use a typeface different from a plain TextView's default.
		assertNotEquals(new TextView(row.getContext()).getTypeface(), row.getTypeface());
	}

	@Test
	public void textDialogsShowTheStoredTextAndSaveItTrimmedOnOk() throws Exception {
		// Only levels is preset, so before and after start absent and their dialogs show the
		// defaults listed below.
		Host.prefs().edit().putString("levels", "15").commit();
		Activity screen = settings();
		int[] ids = { R.id.before, R.id.after, R.id.batery_level };
		String[] keys = { "before", "after", "levels" };
		String[] shown = { "Incoming call from ", " is calling ", "15" };
		for (int i = 0; i < ids.length; i++) {
			screen.findViewById(ids[i]).performClick();
			EditText text = (EditText) dialog().findViewById(R.id.et1);
			assertEquals(shown[i], text.getText().toString());
			text.setText(" changed ");
			// Cancel must save nothing: before and after stay absent (null) and levels stays "15".
			press(DialogInterface.BUTTON_NEGATIVE);
			assertEquals(i == 2 ? "15" : null, Host.prefs().getString(keys[i], null));

			screen.findViewById(ids[i]).performClick();
			((EditText) dialog().findViewById(R.id.et1)).setText(" 40 ");
			// OK saves the entry with its surrounding spaces trimmed, so " 40 " is stored as "40".
			press(DialogInterface.BUTTON_POSITIVE);
			assertEquals("40", Host.prefs().getString(keys[i], null));
		}
	}

	@Test
	public void customVolumeOnOpensTheSeekBarAndSavesTheStop() throws Exception {
		Host.prefs().edit().putString("volume_status", "25").commit();
		Activity screen = settings();
		// The first click turns custom volume on and opens the dialog; OK without moving the bar
		// keeps the stored "25".
		screen.findViewById(R.id.custom_volume).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("25", Host.prefs().getString("volume_status", null));
		// Off, then on again, reopens the dialog for a second choice.
		screen.findViewById(R.id.custom_volume).performClick();
		screen.findViewById(R.id.custom_volume).performClick();
		SeekBar bar = (SeekBar) dialog().findViewById(R.id.seekBar1);
		bar.setProgress(75);
		bar.setProgress(80);
		// At progress 80 the label reads "High", yet "75" is what gets stored; the test fixes
		// both.
		assertEquals("High", ((TextView) dialog().findViewById(R.id.textView1)).getText());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("75", Host.prefs().getString("volume_status", null));
		assertTrue(Host.prefs().getBoolean("v_control", false));
	}

	@Test
	public void preferenceScreenSavesTheChosenStopOnClose() {
		// Built directly, not through the main screen, so only the panel's own lifecycle runs.
		ActivityController<General_setting> panel = Robolectric.buildActivity(
				General_setting.class).setup();
		PreferenceActivity screen = panel.get();
		((ListPreference) screen.findPreference("basic_slider")).setValue("25");
		// The chosen stop is written to volume_status only as the panel closes, not under
		// basic_slider's own key.
		panel.pause().stop().destroy();
		assertEquals("25", Host.prefs().getString("volume_status", null));
	}
}
