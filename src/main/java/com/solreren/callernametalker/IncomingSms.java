/*
 * Handles an incoming SMS broadcast. It picks the audio stream, sets the media volume, and builds
 * the text from the sender's contact name or digits, optionally followed by the body. It then
 * starts a TextToSpeech engine whose onInit speaks that text. Speech happens only if
 * Utils.getsms_status is true when onInit runs.
 */
package com.solreren.callernametalker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

/**
 * Speaks a notice for an incoming SMS once its TextToSpeech engine has started. onInit reads
 * displayName and params as onReceive left them.
 */
public class IncomingSms extends BroadcastReceiver implements
		TextToSpeech.OnInitListener {

	SmsManager sms = SmsManager.getDefault();
	String senderNum;
	String message, displayName;
	Bundle extras;
	TextToSpeech tts;
	Context context;
	HashMap<String, String> params;
	Utils utils = new Utils();

	@Override
	public void onReceive(Context arg0, Intent intent) {
		params = new HashMap<String, String>();
		// retrieve the SMS message received
		Log.d("tpp", "sms received.");

		context = arg0;
		// If checkHeadset is true and isAttached is false, no engine is created, so onInit never
		// runs and nothing is spoken.
		if (utils.checkHeadset(context)) {
			if (utils.isAttached()) {
				// With a headset the speech goes to the ring stream, and without one to the media
				// stream. TextToSpeech.speak reads the streamType key from params.
				params.put("streamType", String.valueOf(AudioManager.STREAM_RING));
				tts = new TextToSpeech(arg0.getApplicationContext(), this);
			} else {
				Log.d("tpp", "headset not attached.");
			}
		} else {
			params.put("streamType", String.valueOf(AudioManager.STREAM_MUSIC));
			tts = new TextToSpeech(arg0.getApplicationContext(), this);
		}

		AudioManager audioManager = (AudioManager) arg0.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		int max_music = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		boolean custom_volume = prefs.getBoolean("v_control", false);
		if (custom_volume) {
			// Only 10, 25, 50, 75 and 100 change the volume, and any other integer leaves it as it
			// is. With a maximum of 15, 10 gives 2, 25 gives 3, 50 gives 7, 75 gives 10 and 100
			// gives 15.
			int volume_status = Integer.parseInt(prefs.getString("volume_status", "50"));
			switch (volume_status) {
			case 10:
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music / 6, 0);
				break;
			case 25:
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music / 4, 0);
				break;
			case 50:
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music / 2, 0);
				break;
			case 75:
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) (max_music / 1.5), 0);
				break;
			case 100:
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music, 0);
				break;
			}

		} else {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					max_music, 0);
		}

		extras = intent.getExtras();
		try {
			if (extras != null) {
				Object[] pdusObj = (Object[]) extras.get("pdus");

				// A long SMS comes as several PDUs: their bodies are joined in order. Each pass
				// overwrites senderNum, so the last PDU's sender remains.
				message = "";
				for (int i = 0; i < pdusObj.length; i++) {
					SmsMessage currentMessage = SmsMessage
							.createFromPdu((byte[]) pdusObj[i]);
					senderNum = currentMessage.getDisplayOriginatingAddress();
					message += currentMessage.getDisplayMessageBody();
				}
			}

			// PhoneLookup matches the sender's number against saved contacts and returns a display
			// name when one matches.
			Uri lookupUri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(senderNum));
			Cursor cursor = arg0.getContentResolver()
					.query(lookupUri,
							new String[] { ContactsContract.Data.DISPLAY_NAME },
							null, null, null);
			try {
				// With no match, moveToFirst leaves the cursor before the first row and getString
				// throws. The catch then keeps displayName as it was.
				cursor.moveToFirst();
				displayName = "message from "
						+ cursor.getString(0);
			} catch (Exception e) {
				Log.d("tpp", "Exception smsReceiver" + e);
			}
			cursor.close();

			// Without a contact match, the saved_contacts setting decides between saying nothing
			// about the sender and spelling the number out. Replacing the empty string puts a
			// space before, between and after each character, so 123 becomes " 1 2 3 ", one digit
			// at a time.
			if (displayName == null) {
				if (utils.saved_contacts(context)) {
					displayName = "";
				} else {
					displayName = senderNum.replace("", " ");
				}
			}

			// When getsms_body is set, the body is appended after the name. An empty name
			// therefore yields just a space followed by the body.
			if (utils.getsms_body(context)) {
				displayName = displayName + " " + message;
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			if (utils.getsms_status(context)) {
				tts.setPitch(utils.getpitch(context));
				tts.setSpeechRate(utils.getspeed(context));
				tts.speak(displayName, TextToSpeech.QUEUE_FLUSH, params);
				Log.d("tpp", "speaking");
				int result = tts.setLanguage(Locale.US);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.d("tpp", "this language is not supported.");
				}
			} else {
				Log.d("tpp", "sms status is false");
			}
		} else {
			Log.d("tpp", "Initialization failed");
		}
	}
}
