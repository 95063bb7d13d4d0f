/*
 * Tests the main screen: its three toggle switches show the stored state through both their
 * checked flag and their background drawable, and write that state back on click. They also check
 * that the battery warning is spoken once when the level falls to the stored limit, after which
 * the battery switch is turned off. The last test checks that the rate button opens the app's own
 * store page in a new task.
 */
package com.solreren.callernametalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Checks both the checked flag and which drawable the background was inflated from, since the
	 * app sets them separately.
	 */
	private static void assertSwitch(Activity main, int id, boolean on) {
		ToggleButton toggle = (ToggleButton) main.findViewById(id);
		assertEquals(on, toggle.isChecked());
		assertEquals(on ? R.drawable.on : R.drawable.off,
				shadowOf(toggle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void switchesShowAndSaveTheirState() throws Exception {
		// The keys are spelled exactly as the app reads them, "batery_status" included; sms_status
		// is left unset here, so the SMS switch must default to on.
		Host.prefs().edit().putBoolean("call_status", false).putBoolean("batery_status", true)
				.commit();
		Activity main = Host.launch();
		assertSwitch(main, R.id.call_toggle, false);
		assertSwitch(main, R.id.sms_toggle, true);
		assertSwitch(main, R.id.batery_toggle, true);

		// Each click must flip the switch and save the new value at once, without leaving the
		// screen.
		main.findViewById(R.id.call_toggle).performClick();
		main.findViewById(R.id.sms_toggle).performClick();
		main.findViewById(R.id.batery_toggle).performClick();
		assertSwitch(main, R.id.call_toggle, true);
		assertSwitch(main, R.id.sms_toggle, false);
		assertSwitch(main, R.id.batery_toggle, false);
		assertTrue(Host.prefs().getBoolean("call_status", false));
		assertFalse(Host.prefs().getBoolean("sms_status", true));
		assertFalse(Host.prefs().getBoolean("batery_status", true));
	}

	@Test
	public void warnsOnceWhenTheBatteryFallsToTheLimit() throws Exception {
		Host.prefs().edit().putBoolean("batery_status", true).putString("levels", "30").commit();
		Host.launch();
		ShadowTextToSpeech tts = Host.speechReady();

		// Level 31 is above the limit of 30, so nothing is spoken.
		Host.app().sendStickyBroadcast(Host.battery(31));
		ShadowLooper.idleMainLooper();
		assertEquals(0, tts.getSpokenTextList().size());

		// Two readings at or below the limit give one warning only, because the first one turns
		// the battery switch off.
		Host.app().sendStickyBroadcast(Host.battery(25));
		Host.app().sendStickyBroadcast(Host.battery(24));
		ShadowLooper.idleMainLooper();
		assertEquals("[Your Battery is less then 30 Percent]", tts.getSpokenTextList().toString());
		assertFalse(Host.prefs().getBoolean("batery_status", true));
	}

	@Test
	public void rateOpensTheAppsOwnStorePage() throws Exception {
		Activity main = Host.launch();
		main.findViewById(R.id.button1).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.solreren.callernametalker",
				store.getDataString());
		// The flag is needed because the intent may be started from a context outside any existing
		// task.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
