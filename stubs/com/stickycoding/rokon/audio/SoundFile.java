// Stand-in for one of the 2D engine's sound effects: play() logs its file instead of sounding.
package com.stickycoding.rokon.audio;

import android.util.Log;

import com.stickycoding.rokon.RokonActivity;

public class SoundFile {

	private final String file;

	SoundFile(String file) {
		this.file = file;
	}

	public void play() {
		Log.i(RokonActivity.TAG, "sound " + file);
	}
}
