/*
 * Test-side helpers that supply what a device would give the app: the default preferences it
 * reads, a sticky battery intent, real-intent activity launches, completion of speech engine init,
 * and a small contacts provider. launch sends the battery broadcast and then resolves the
 * manifest's launcher intent. next and start turn intents the app recorded back into running
 * activities, so a test follows the same path a user would. speechReady and words let tests read
 * what the app said as plain text.
 */
package com.solreren.callernametalker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.HashMap;
import java.util.Map;

/**
 * What a device gives the app and Robolectric does not: the sticky battery intent, a contacts
 * provider, the speech engine's binding, and the launcher.
 */
class Host {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/**
	 * Carries only EXTRA_LEVEL, with no EXTRA_SCALE, so any reader of the scale gets whatever
	 * default it passes itself.
	 */
	static Intent battery(int level) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(
				BatteryManager.EXTRA_LEVEL, level);
	}

	/** Starts the manifest's launcher activity as a device does, after the sticky battery intent. */
	static Activity launch() throws Exception {
		// Sticky, so a receiver or registerReceiver call made while the activity starts still gets
		// level 80 straight away.
		app().sendStickyBroadcast(battery(80));
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Starts the activity that an intent names, as the system does. */
	static Activity start(Intent intent) throws Exception {
		// The intent must name a component; an implicit intent has none, and getComponent()
		// returning null makes this throw.
		Class<? extends Activity> type = Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, post-create, resume and visible, the
		// way a real launch does.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts what the activity asked for last. */
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call consumes one start;
		// with none pending, start fails on null.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Binds the speech engine made last, as the system does once its service is up. */
	static ShadowTextToSpeech speechReady() {
		// At least one TextToSpeech must have been made by the app before this call; Robolectric
		// never calls onInit on its own, so the next line does it.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	/** What was spoken, with its runs of spaces folded; null when nothing was. */
	static String words(String spoken) {
		// "  Incoming call from  Alice is calling " becomes "Incoming call from Alice is calling".
		return spoken == null ? null : spoken.trim().replaceAll("\\s+", " ");
	}

	/** Answers the phone_lookup URI from a small address book. */
	static class Contacts extends ContentProvider {
		/**
		 * Maps a phone number, as the last segment of the lookup URI, to a display name; install
		 * adds to this map and never clears it.
		 */
		static final Map<String, String> names = new HashMap<String, String>();

		static void install(String number, String name) {
			names.put(number, name);
			// Registers the provider under the contacts authority, so the app's PhoneLookup
			// queries reach query below.
			Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME });
			// Matches only the exact string the app appended to the URI; an unknown number gets an
			// empty cursor, never null.
			String name = names.get(uri.getLastPathSegment());
			if (name != null) {
				cursor.addRow(new Object[] { name });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}
	}
}
