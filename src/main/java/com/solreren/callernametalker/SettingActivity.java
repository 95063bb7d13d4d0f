/*
 * Shows a settings screen whose toggles, spinners and text dialogs write straight into the app's
 * default SharedPreferences, under the same keys that Utils reads back. onCreate loads each stored
 * value into its widget after the listeners are attached, so restoring state also fires the
 * listeners and writes the same values back. Every change is committed at once through the single
 * Editor kept in edit, so there is no separate save step. Switching on the custom-volume toggle
 * can also open a seek-bar dialog, guarded by flag, and the before, after and batery_level buttons
 * each open an edit-text dialog for one string preference.
 */
package com.solreren.callernametalker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SettingActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	ToggleButton custom_volume, headset, saved_contacts, body;
	/**
	 * One Editor, obtained in onCreate and shared by every listener and dialog; each put is
	 * followed by commit, which writes synchronously.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences prefs;

	Button back, before, after, left_star, batery_level;
	Spinner speed, pitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		custom_volume = (ToggleButton) findViewById(R.id.custom_volume);
		headset = (ToggleButton) findViewById(R.id.headset);
		saved_contacts = (ToggleButton) findViewById(R.id.saved_contacts);
		body = (ToggleButton) findViewById(R.id.toggleButton1);

		// Listeners are attached before the stored values are applied below, so each
		// setChecked(true) triggers onCheckedChanged and rewrites the same key.
		custom_volume.setOnCheckedChangeListener(this);
		headset.setOnCheckedChangeListener(this);
		saved_contacts.setOnCheckedChangeListener(this);
		body.setOnCheckedChangeListener(this);
		// If v_control is stored true, setChecked(true) reaches onCheckedChanged while flag is
		// still true, so no volume dialog appears during restore; if false, flag is cleared here
		// so the user's first switch-on opens the dialog.
		boolean check = prefs.getBoolean("v_control", false);
		custom_volume.setChecked(check);
		if (!check) {
			flag = false;
		}
		body.setChecked(prefs.getBoolean("sms_body", false));
		headset.setChecked(prefs.getBoolean("headset", false));
		saved_contacts.setChecked(prefs.getBoolean("check_contact", false));

		back = (Button) findViewById(R.id.back);
		speed = (Spinner) findViewById(R.id.speed);
		batery_level = (Button) findViewById(R.id.batery_level);

		pitch = (Spinner) findViewById(R.id.pitch);
		before = (Button) findViewById(R.id.before);
		after = (Button) findViewById(R.id.after);
		back.setOnClickListener(this);
		left_star = (Button) findViewById(R.id.button1);
		left_star.setOnClickListener(this);
		before.setOnClickListener(this);
		after.setOnClickListener(this);
		batery_level.setOnClickListener(this);

		speed.setOnItemSelectedListener(speed_listener);
		pitch.setOnItemSelectedListener(this);
		// The default of 1 for speed and pitch matches the 1.0f that position 2, Normal, stores.
		float f = prefs.getFloat("speed_value", 1);
		ArrayList<String> speed_labels = new ArrayList<String>();
		speed_labels.add("Slow");
		speed_labels.add("Medium");
		speed_labels.add("Normal");
		speed_labels.add("Fast");
		speed_labels.add("Very Fast");

		// Both spinners use the same five labels; positions 0 to 4 map to 0.2, 0.5, 1.0, 2.0 and
		// 3.0 in the selection listeners and in setspeedValue and setpitchValue.
		speed.setAdapter(new SpinnerAdapter(this, R.layout.spinner_list,
				speed_labels));
		setspeedValue(f);
		pitch.setAdapter(new SpinnerAdapter(this, R.layout.spinner_list,
				speed_labels));
		float f_pitch = prefs.getFloat("pitch_value", 1);
		setpitchValue(f_pitch);

		// Requests an ad for the banner, registering the emulator as a test device.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();

		adView.loadAd(adRequest1);

	}

	/**
	 * Maps the selected speed position to the rate stored under speed_value; a position outside 0
	 * to 4 writes nothing.
	 */
	AdapterView.OnItemSelectedListener speed_listener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View cv, int pos,
				long id) {
			switch (pos) {
			case 0:
				edit.putFloat("speed_value", 0.2f);
				edit.commit();
				break;
			case 1:
				edit.putFloat("speed_value", 0.5f);
				edit.commit();
				break;
			case 2:
				edit.putFloat("speed_value", 1.0f);
				edit.commit();
				break;
			case 3:
				edit.putFloat("speed_value", 2.0f);
				edit.commit();
				break;
			case 4:
				edit.putFloat("speed_value", 3.0f);
				edit.commit();
				break;
			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Inverse of speed_listener: selects the position whose rate equals the stored float. Exact
	 * comparison works because only these same float literals are stored by the listener; any
	 * other value leaves the selection unchanged. Example: 2.0f selects position 3, Fast.
	 */
	private void setspeedValue(float f) {
		if (f == 0.2f)
			speed.setSelection(0);
		else if (f == 0.5f)
			speed.setSelection(1);
		else if (f == 1.0f)
			speed.setSelection(2);
		else if (f == 2.0f)
			speed.setSelection(3);
		else if (f == 3.0f)
			speed.setSelection(4);

	}

	/**
	 * Same mapping as setspeedValue, applied to pitch_value and the pitch spinner.
	 */
	private void setpitchValue(float f) {
		if (f == 0.2f)
			pitch.setSelection(0);
		else if (f == 0.5f)
			pitch.setSelection(1);
		else if (f == 1.0f)
			pitch.setSelection(2);
		else if (f == 2.0f)
			pitch.setSelection(3);
		else if (f == 3.0f)
			pitch.setSelection(4);

	}

	/**
	 * Starts true so the restore in onCreate cannot open the volume dialog; nothing sets it back
	 * to true, so once cleared every later switch-on shows the dialog.
	 */
	boolean flag = true;

	/**
	 * Writes each toggle's state under its own key: custom_volume to v_control, headset to
	 * headset, saved_contacts to check_contact and toggleButton1 to sms_body.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.custom_volume:
			if (isChecked) {
				if (!flag) {
					// The dialog is shown before v_control is committed; cancelling it still
					// leaves v_control true and volume_status unchanged.
					showDialog();
				}
				edit.putBoolean("v_control", true);
				edit.commit();
			} else {
				flag = false;
				edit.putBoolean("v_control", false);
				edit.commit();
			}
			break;
		case R.id.headset:

			if (isChecked) {

				edit.putBoolean("headset", true);
				edit.commit();
			} else {

				edit.putBoolean("headset", false);
				edit.commit();
			}

			break;

		case R.id.saved_contacts:
			if (isChecked) {

				edit.putBoolean("check_contact", true);
				edit.commit();
			} else {

				edit.putBoolean("check_contact", false);
				edit.commit();
			}

			break;

		case R.id.toggleButton1:
			if (isChecked) {

				edit.putBoolean("sms_body", true);
				edit.commit();
			} else {

				edit.putBoolean("sms_body", false);
				edit.commit();
			}
			break;
		}

	}

	/**
	 * State for the volume dialog: tv labels the seek bar, value holds the last recognised level
	 * and is what the OK button saves, and sb is the seek bar.
	 */
	TextView tv;
	int value = 100;
	SeekBar sb;

	/**
	 * Builds the custom volume dialog from seekbar_dialog, preloads the stored volume_status into
	 * the seek bar and label, and saves value on OK.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("set custom volume");
		View v = getLayoutInflater().inflate(R.layout.seekbar_dialog, null);
		tv = (TextView) v.findViewById(R.id.textView1);
		builder.setView(v);
		builder.setPositiveButton("Ok Set", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stored as a string, which the parseInt below reads back the next time the dialog
				// opens.
				edit.putString("volume_status", "" + value);
				edit.commit();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		sb = (SeekBar) v.findViewById(R.id.seekBar1);
		// volume_status falls back to the current value, 100 on first use, so parseInt gets a
		// number then; otherwise it reads whatever the OK button last wrote.
		int p = Integer.parseInt(prefs.getString("volume_status", "" + value));
		// Progress is set before the change listener is attached, so value and the label are set
		// explicitly here.
		sb.setProgress(p);
		value = p;
		setTextViewValue(p);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress,
					boolean arg2) {
				// Only the five steps 10, 25, 50, 75 and 100 update the label and value; any other
				// progress leaves both at the last step passed, so dragging from 50 to 60 still
				// saves 50.
				switch (progress) {
				case 10:
					tv.setText("Very Slow");
					value = 10;

					break;
				case 25:
					tv.setText("Slow");
					value = 25;
					break;
				case 50:
					tv.setText("Medium");
					value = 50;
					break;
				case 75:
					tv.setText("High");
					value = 75;
					break;
				case 100:

					tv.setText("Very High");
					value = 100;
					break;
				}
			}
		});

		AlertDialog d = builder.create();
		d.show();
	}

	/**
	 * Same labels as the seek bar listener, without touching value; a progress off the five steps
	 * leaves tv as inflated.
	 */
	private void setTextViewValue(int p) {
		switch (p) {
		case 10:
			tv.setText("Very Slow");
			break;
		case 25:
			tv.setText("Slow");
			break;
		case 50:
			tv.setText("Medium");
			break;
		case 75:
			tv.setText("High");
			break;
		case 100:
			tv.setText("Very High");
			break;
		}
	}

	/**
	 * Routes button clicks: button1 opens LeftStar, back acts like the system back key, and
	 * before, after and batery_level each open an edit-text dialog for one preference.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent i = new Intent(this, LeftStar.class);
			startActivity(i);
			break;
		case R.id.back:
			onBackPressed();
			break;
		case R.id.before:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Set Message Speak Before Name");
			LayoutInflater inflater = getLayoutInflater();
			View v1 = inflater.inflate(R.layout.edittext_dialog, null);
			builder.setView(v1);
			final EditText et = (EditText) v1.findViewById(R.id.et1);
			// Prefills with the stored text or the default greeting; on OK the trimmed text
			// replaces it, so an empty entry stores an empty string.
			String name = prefs.getString("before", "Incoming call from ");
			et.setText(name);
			builder.setPositiveButton("Ok set",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							edit.putString("before", et.getText().toString()
									.trim());
							edit.commit();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User cancelled the dialog
						}
					});
			builder.create().show();
			break;
		case R.id.after:

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Set Message Speak After Name");
			LayoutInflater inflater1 = getLayoutInflater();
			View v11 = inflater1.inflate(R.layout.edittext_dialog, null);
			builder1.setView(v11);
			final EditText et1 = (EditText) v11.findViewById(R.id.et1);
			// Same pattern as the before dialog for the text after the name; trimming on save
			// removes the default's leading and trailing spaces.
			String name1 = prefs.getString("after", " is calling ");
			et1.setText(name1);
			builder1.setPositiveButton("Ok set",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							edit.putString("after",
									et1.getText().toString().trim());
							edit.commit();
						}
					});
			builder1.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User cancelled the dialog
						}
					});
			builder1.create().show();
			break;
		case R.id.batery_level:

			AlertDialog.Builder builder12 = new AlertDialog.Builder(this);
			builder12.setTitle("Alert at batery level");
			LayoutInflater inflater12 = getLayoutInflater();
			View v12 = inflater12.inflate(R.layout.edittext_dialog, null);
			builder12.setView(v12);
			final EditText et12 = (EditText) v12.findViewById(R.id.et1);
			// The battery threshold is kept as a string, default 20, with no numeric check here;
			// whatever text is confirmed is stored trimmed.
			String level = prefs.getString("levels", "20").trim();
			et12.setText(level);
			builder12.setPositiveButton("Ok set",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							edit.putString("levels",
									et12.getText().toString().trim());
							edit.commit();
						}
					});
			builder12.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User cancelled the dialog
						}
					});
			builder12.create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * Pitch spinner selection, mapped like speed_listener but stored under pitch_value.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
			long arg3) {
		switch (pos) {
		case 0:
			edit.putFloat("pitch_value", 0.2f);
			edit.commit();
			break;
		case 1:
			edit.putFloat("pitch_value", 0.5f);
			edit.commit();
			break;
		case 2:
			edit.putFloat("pitch_value", 1.0f);
			edit.commit();
			break;
		case 3:
			edit.putFloat("pitch_value", 2.0f);
			edit.commit();
			break;
		case 4:
			edit.putFloat("pitch_value", 3.0f);
			edit.commit();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
