package com.solreren.callernametalker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Announces the caller during ringing and repeats every 5 seconds until the call state leaves
 * RINGING. It lowers the ring volume and sets the media volume meanwhile, and restores both
 * afterwards.
 */
public class MyPhoneStateListener extends PhoneStateListener implements
		TextToSpeech.OnInitListener {

	TextToSpeech tts;
	TelephonyManager manager;
	Timer t;
	String name;
	Context c;
	boolean flag = true, silent = true, cut = true;
	Handler h;
	AudioManager amanager;
	SharedPreferences prefs;
	Runnable r;
	String speed, pitch, summary;
	int ring, max_music, music;
	Utils utils;
	// stop is true while no ringing is being announced.
	boolean stop = true, check_contact;

	public MyPhoneStateListener(Context c) {
		super();
		this.c = c;
		// Binds to the looper of the constructing thread. The receiver builds this in onReceive,
		// on its main thread.
		this.h = new Handler();
		amanager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		max_music = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		utils = new Utils();
		tts = new TextToSpeech(c, this);
		// Pitch, rate and the saved-contacts flag are read once. The receiver keeps a single
		// listener, so later setting changes are not seen here.
		tts.setPitch(utils.getpitch(c));
		tts.setSpeechRate(utils.getspeed(c));
		check_contact = utils.saved_contacts(c);
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		super.onCallStateChanged(state, incomingNumber);

		manager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

		prefs = PreferenceManager.getDefaultSharedPreferences(c);

		final HashMap<String, String> params = new HashMap<String, String>();

		if (utils.checkHeadset(c)) {
			params.put("streamType", String.valueOf(AudioManager.STREAM_RING));
		} else {
			params.put("streamType", String.valueOf(AudioManager.STREAM_MUSIC));
		}
		// A fixed utterance id shared by every repeat of the name.
		params.put("utteranceId", "StringId");
		Boolean status = prefs
						.getBoolean("call_status", true);

		boolean custom_volume = prefs.getBoolean("v_control", false);
		// Only a ringing call sets the media volume. The ring and media volumes to restore are
		// taken when it starts ringing, not when ringing is reported again.
		boolean ringing = status && state == TelephonyManager.CALL_STATE_RINGING;
		if (ringing && stop) {
			ring = utils.getDefaultRingerVolume(c);
			music = utils.getDefaultMusicVolume(c);
		}
		if (custom_volume && ringing) {
			int volume_status = Integer.parseInt(prefs.getString("volume_status", "50"));
			switch (volume_status) {
			case 10:
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music / 6, 0);
				break;
			case 25:
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music / 4, 0);
				break;
			case 50:
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music / 2, 0);
				break;
			case 75:
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) (max_music / 1.5), 0);
				break;
			case 100:
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
						max_music, 0);
				break;
			}

		} else if (ringing) {
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC,
					max_music, 0);
		}

		// Each pass speaks, drops the ring volume to a quarter of its maximum (7 gives 1) and
		// reposts itself after 5000 ms. When ringing ends, the state change removes the pending
		// pass and restores the volumes itself, so a pass no longer runs with stop set.
		r = new Runnable() {
			@Override
			public void run() {
				Log.d("ttts", "Stop value: " + stop);
				if (stop) {
					Log.d("ttts", "tts stop ma aavyu");
					tts.stop();
					amanager.setStreamVolume(AudioManager.STREAM_RING,
							ring, 0);
					Log.d("ttts", "stop");
					h.removeCallbacks(this);

				} else {
					tts.speak(name, TextToSpeech.QUEUE_ADD, params);
					Log.d("ttts", "Speaking..");
					silent = false;
					amanager.setStreamVolume(AudioManager.STREAM_RING, amanager
							.getStreamMaxVolume(AudioManager.STREAM_RING) / 4,
							0);
					flag = false;

					h.postDelayed(this, 5000);
				}
			}
		};

		if (status) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				stop = false;
				Log.d("ttts", "State ringing");

				// for contacts check
				name = null;
				Uri uri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(incomingNumber));
				ContentResolver resolver = c.getContentResolver();
				Cursor cr = resolver.query(
						uri,
						new String[] { ContactsContract.Data.DISPLAY_NAME },
						null, null, null);

				if (cr.moveToFirst()) {
					name = utils.getbefore(c)
							+ " "
							+ cr.getString(cr
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
							+ " " + utils.getafter(c);
				}
				cr.close();
				// With no contact match and check_contact false, the number is spoken with each
				// character spaced out, e.g. "555" becomes " 5 5 5 ". With check_contact true, an
				// empty string is spoken.
				if (name == null && !check_contact) {
					name = utils.getbefore(c)
							+ " "
							+ incomingNumber.replace("", " ")
							+ " " + utils.getafter(c);
				} else if (name == null && check_contact) {
					name = "";
				}

				// A ringing reported again replaces the running loop.
				h.removeCallbacksAndMessages(null);
				h.post(r);
				break;
			default:
				if (!stop) {
					utils.resetDefault(c, ring, music);
				}
				stop = true;
				if (stop) {
					Log.d("ttts", "State Ringing na else ma aavyu");
					// silent turns false only after the first speak, so tts.stop runs only once
					// speech has started.
					if (!silent) {
						tts.stop();
						Log.d("ttts", "cutted. ");
					}
				}
				h.removeCallbacksAndMessages(null);
				Log.d("ttts", "remove callbacks");
				break;
			}
		} else {
			Log.d("ttts", "Status going false..");
		}
	}

	@Override
	public void onInit(int status) {
		// Only sets US English. Missing or unsupported data is logged, and speech still goes
		// ahead.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.d("ttts", "this language is not supported.");
				tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
					@Override
					public void onUtteranceCompleted(String arg0) {
						Log.d("ttts", "play completed.");
					}
				});
			}
		} else {
			Log.d("ttts", "Initialization failed");
		}
	}
}
