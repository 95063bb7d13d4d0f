/*
 * Walks every screen along the route the app itself takes: main to RightStar, main to settings,
 * and settings to LeftStar through recorded start intents. It also checks that the two star
 * screens build an options menu. It then reaches the preference panel only through its manifest
 * entry and checks the stored volume summary and the five stops it offers.
 */
package com.solreren.callernametalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void eachScreenOpensTheWayTheAppOpensIt() throws Exception {
		Activity main = Host.launch();
		assertEquals(MainActivity.class, main.getClass());

		main.findViewById(R.id.button2).performClick();
		Activity right = Host.next(main);
		assertEquals(RightStar.class, right.getClass());
		// onCreateOptionsMenu must return true, or the framework would show no menu.
		assertTrue(right.onCreateOptionsMenu(menu(right)));

		main.findViewById(R.id.setting1).performClick();
		Activity settings = Host.next(main);
		assertEquals(SettingActivity.class, settings.getClass());

		settings.findViewById(R.id.button1).performClick();
		Activity left = Host.next(settings);
		assertEquals(LeftStar.class, left.getClass());
		assertTrue(left.onCreateOptionsMenu(menu(left)));

		// The system reaches the app's preference panel through its manifest entry.
		Intent panel = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_PREFERENCE)
				.setPackage(main.getPackageName());
		// Exactly one activity in the app may answer the preference-panel intent.
		List<ResolveInfo> found = main.getPackageManager().queryIntentActivities(panel, 0);
		assertEquals(1, found.size());
		// Makes the intent explicit, because Host.start needs a component to name the class.
		panel.setClassName(main, found.get(0).activityInfo.name);
		PreferenceActivity prefs = (PreferenceActivity) Host.start(panel);
		ListPreference volume = (ListPreference) prefs.findPreference("basic_slider");
		// With no stop chosen yet, the summary shows "50", and the list has five entry values.
		assertEquals("50", volume.getSummary());
		assertEquals(5, volume.getEntryValues().length);
	}

	/** A menu as the framework hands to onCreateOptionsMenu. */
	private static Menu menu(Activity activity) {
		// A PopupMenu supplies a real Menu without needing an action bar.
		return new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
	}
}
