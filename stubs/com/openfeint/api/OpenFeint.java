// Stand-in for the leaderboard service's SDK, which no registry serves: no network, no sign-in; it
// keeps the settings it is given.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {

	public static OpenFeintSettings settings;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeint.settings = settings;
	}
}
