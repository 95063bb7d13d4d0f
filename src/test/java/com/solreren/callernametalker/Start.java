/*
 * Launches the app as a launcher would and prints the main screen's title and activity class. It
 * then walks the content view, printing each switch with its checked state and each button's text,
 * going into nested layouts and skipping any other view.
 */
package com.solreren.callernametalker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app in Robolectric as a device's launcher does and prints what the
 * main screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity main = Host.launch();
		System.out.println(main.getTitle() + " (" + main.getClass().getSimpleName() + ")");
		print((ViewGroup) main.findViewById(android.R.id.content));
	}

	/**
	 * Depth-first walk in child order; views that are neither buttons nor groups are skipped
	 * silently.
	 */
	private static void print(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			// ToggleButton is tested before Button because it is itself a Button and would
			// otherwise print as a plain button.
			if (view instanceof ToggleButton) {
				ToggleButton toggle = (ToggleButton) view;
				System.out.println("[switch] " + toggle.getText()
						+ (toggle.isChecked() ? " (checked)" : ""));
			} else if (view instanceof Button) {
				System.out.println("[button] " + ((Button) view).getText());
			} else if (view instanceof ViewGroup) {
				print((ViewGroup) view);
			}
		}
	}
}
