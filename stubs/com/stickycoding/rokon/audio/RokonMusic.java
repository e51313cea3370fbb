// Stand-in for the 2D engine's music player: no sound device; it keeps the loop's file and state
// where a test can read them, and logs each change.
package com.stickycoding.rokon.audio;

import android.util.Log;

import com.stickycoding.rokon.RokonActivity;

public class RokonMusic {

	public enum State { STOPPED, PLAYING, PAUSED }

	public static String file;
	public static State state = State.STOPPED;

	public static void play(String file, boolean loop) {
		RokonMusic.file = file;
		set(State.PLAYING);
	}

	public static void stop() {
		set(State.STOPPED);
	}

	public static void pause() {
		if (state == State.PLAYING) {
			set(State.PAUSED);
		}
	}

	public static void onResume() {
		if (state == State.PAUSED) {
			set(State.PLAYING);
		}
	}

	private static void set(State state) {
		RokonMusic.state = state;
		Log.i(RokonActivity.TAG, "music " + file + " " + state);
	}
}
