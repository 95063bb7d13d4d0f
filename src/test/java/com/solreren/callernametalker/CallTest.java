/*
 * Robolectric tests that drive the app's incoming-call handling through phone-state broadcasts and
 * shadow telephony states, then check what the speech engine says, how often it repeats, and how
 * the ring and music volumes are lowered and restored. ring() sends the phone-state broadcast and
 * drains the looper first, because Host.speechReady binds whichever speech engine was created
 * last. Only then does it set RINGING, so the first utterance reaches an engine that has finished
 * its init. Every state change goes through setCallState, which drains the main looper so listener
 * callbacks have run before any assertion.
 */
package com.solreren.callernametalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
	/**
	 * Filled again by newProcess for every test; the shadow AudioManager keeps whatever volumes
	 * the tests and the app set on it.
	 */
	AudioManager audio;

	@Before
	public void newProcess() throws Exception {
		// The receiver keeps its listener in a static field; each test is a new process.
		Field listener = IncomingCallReceiver.class.getDeclaredField("listener");
		// getDeclaredField with setAccessible reaches the field whatever its access, and set(null,
		// null) works only because the field is static.
		listener.setAccessible(true);
		listener.set(null, null);
		// The only saved contact, so 5550001 resolves to Alice and any other number counts as
		// unknown.
		Host.Contacts.install("5550001", "Alice");
		audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
	}

	/** Rings from a number as the system does, and returns the call listener's speech engine. */
	private ShadowTextToSpeech ring(String number) {
		Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		ShadowTextToSpeech tts = Host.speechReady();
		// RINGING comes after speechReady, so speech requested on ringing goes to an engine whose
		// onInit has already reported success.
		setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		return tts;
	}

	private void setCallState(int state, String number) {
		TelephonyManager telephony = (TelephonyManager) Host.app().getSystemService(
				Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(state, number);
		// Without this drain, the telephony callback and anything it posts would not yet have run
		// when the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void speaksTheContactsNameBetweenTheWordsEvery5Seconds() {
		ShadowTextToSpeech tts = ring("5550001");
		// The speech is the stored before and after texts around the name, here the defaults
		// "Incoming call from " and " is calling "; words folds the doubled spaces between them.
		assertEquals("Incoming call from Alice is calling", Host.words(tts.getLastSpokenText()));
		// Five seconds of simulated time give exactly one more utterance, which is the repeat
		// interval this test pins.
		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		assertEquals(2, tts.getSpokenTextList().size());
	}

	@Test
	public void speaksAnUnknownNumberDigitByDigitOrNothingForSavedContactsOnly()
			throws Exception {
		ShadowTextToSpeech tts = ring("5550100");
		assertEquals("Incoming call from 5 5 5 0 1 0 0 is calling",
				Host.words(tts.getLastSpokenText()));

		setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		Host.prefs().edit().putBoolean("check_contact", true).commit();
		// Clearing the static listener again makes the next ring build a new listener, which then
		// sees check_contact set to true.
		newProcess();
		tts = ring("5550100");
		// With saved contacts only, the unknown number still yields an utterance, and it is the
		// empty string rather than null.
		assertEquals("", tts.getLastSpokenText());
	}

	@Test
	public void theCallSwitchTurnedOffKeepsCallsSilent() throws Exception {
		Activity main = Host.launch();
		main.findViewById(R.id.call_toggle).performClick();
		Host.launch();
		assertEquals(false, Host.prefs().getBoolean("call_status", true));

		ShadowTextToSpeech tts = ring("5550001");
		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		assertNull(tts.getLastSpokenText());
	}

	@Test
	public void ringingEndsStopsSpeechAndRestoresTheRingVolume() {
		// With v_control on and a stop of "25", both streams are expected at a quarter of their
		// maximum by integer division; a maximum of 15 would give 3.
		Host.prefs().edit().putBoolean("v_control", true).putString("volume_status", "25")
				.commit();
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		ShadowTextToSpeech tts = ring("5550001");
		int maxMusic = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(maxMusic / 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 4,
				audio.getStreamVolume(AudioManager.STREAM_RING));

		// IDLE must stop speech at once and, after the wait, put back the volumes from before
		// ringing (ring 6, music 5) with no further repeat.
		setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(tts.isStopped());
		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1, tts.getSpokenTextList().size());
		// Answering after the call has gone idle must leave the restored music volume alone.
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void ringingReportedTwiceOrAgainWithin5SecondsKeepsOneLoopAndTheFirstRingVolume() {
		audio.setStreamVolume(AudioManager.STREAM_RING, 6, 0);
		ShadowTextToSpeech tts = ring("5550001");
		// A duplicate RINGING, then IDLE and RINGING again within five seconds; the count of 4
		// after the wait is the value this test fixes for that sequence.
		setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
		setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
		shadowMainLooper().idleFor(Duration.ofSeconds(5));
		assertEquals(4, tts.getSpokenTextList().size());
		setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// The last IDLE must still restore the ring volume of 6 that was set before the first
		// ring.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
	}
}
