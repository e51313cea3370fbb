package com.brisatra.angryboobs_lite;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does a device's part. Starts MainActivity, runs its frames for about 12 seconds and
 * prints the engine stand-in's log. Left out of the test run; README names its command.
 */
public class Start extends GameTest {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		start();
		runUntil(() -> false, 12000);
	}
}
