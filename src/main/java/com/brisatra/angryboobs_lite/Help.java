package com.brisatra.angryboobs_lite;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help screen, opened from the main menu.
 */
public class Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
