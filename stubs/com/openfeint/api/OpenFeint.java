// Stand-in for the leaderboard service's SDK, which no registry serves: no network, no sign-in, so
// there is nothing to set up.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
	}
}
