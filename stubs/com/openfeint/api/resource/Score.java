// Stand-in for a score of the leaderboard service: submitting keeps it in the leaderboard, in this
// process.
package com.openfeint.api.resource;

import java.util.Collections;
import java.util.List;

public class Score {

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
	}

	private final long score;

	public Score(long score) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB callback) {
		List<Long> scores = Leaderboard.scores(leaderboard.id);
		boolean newHighScore = scores.isEmpty() || score > scores.get(0);
		scores.add(score);
		Collections.sort(scores, Collections.reverseOrder());
		callback.onSuccess(newHighScore);
	}
}
