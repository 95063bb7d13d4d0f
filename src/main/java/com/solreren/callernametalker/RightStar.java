package com.solreren.callernametalker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Opened from the right-star button on MainActivity. It shows a fixed layout and options menu.
 */
public class RightStar extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_right_star);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.right_star, menu);
		return true;
	}

}
