// Stand-in for a leaderboard of the leaderboard service: its scores are kept in this process,
// best first.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {

	private static final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}

	/** The scores submitted to leaderboard id, best first. */
	public static List<Long> scores(String id) {
		if (!scores.containsKey(id)) {
			scores.put(id, new ArrayList<Long>());
		}
		return scores.get(id);
	}
}
