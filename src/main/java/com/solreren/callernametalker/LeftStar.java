package com.solreren.callernametalker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Screen with only a layout and an options menu. It keeps no state and handles no input.
 */
public class LeftStar extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_left_star);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.left_star, menu);
		return true;
	}

}
