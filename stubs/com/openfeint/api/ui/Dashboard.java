// Stand-in for the leaderboard service's dashboard: shows the opened leaderboard's scores, best
// first, as plain text.
package com.openfeint.api.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.openfeint.api.resource.Leaderboard;

public class Dashboard extends Activity {

	private static String leaderboard;

	public static void openLeaderboard(String id) {
		leaderboard = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Leaderboard " + leaderboard);
		for (long score : Leaderboard.scores(leaderboard)) {
			text.append('\n').append(score);
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
